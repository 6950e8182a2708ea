/*
 * Drives the sequence diagram editor end to end by sending toolbar clicks, menu clicks and
 * synthetic mouse events to a real window, then reads the drawing area's vectors and entity fields
 * to check the result. Every Swing access goes through onEdt, so each step finishes on the event
 * thread before the next assertion runs. Dialogs that block those steps are answered from a
 * separate polling thread started by answerDialogs. Standalone tests open their window through
 * openStandalone. The host-mode tests build one from a BlueJ object and dispose it themselves,
 * then null the field so that hide skips it.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;

/**
 * Through the real editor; needs a display (the README runs the tests under Xvfb). Standalone
 * editors are only hidden at the end, since closing one ends the JVM.
 */
public class SeqDiagramEditorTest {

    /**
     * Set by each test and read by hide, so a test that disposes its own window must reset it to
     * null.
     */
    private SeqDiagramEditor editor;
    private DrawingArea area;

    @After
    public void hide() throws Exception {
        if (editor != null)
            onEdt(() -> { editor.setVisible(false); return null; });
    }

    /**
     * Runs the call on the event thread and waits for it, so any event it dispatches has already
     * been handled when this returns; it must therefore be called from the test thread, never from
     * the event thread itself.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // Any exception, checked or not, is held here and rethrown on the test thread, so
                // the test fails with the editor's own exception.
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /**
     * Depth-first search that returns the first component of the type; with a text given, only a
     * button whose text equals it exactly matches, and null means nothing was found.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        // A JMenu keeps its items in its popup, so getMenuComponents is needed to reach menu items
        // such as "Open" under the menu bar.
        for (Component c : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents()) {
            if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Looks only among the children of the content pane's first component and keeps the last
     * button whose icon is of the given type, or null if there is none.
     */
    private JButton toolbarButton(Class<?> iconType) {
        JButton button = null;
        for (Component c : ((Container) editor.getContentPane().getComponent(0)).getComponents())
            if (c instanceof JButton && iconType.isInstance(((JButton) c).getIcon()))
                button = (JButton) c;
        return button;
    }

    private void click(Class<?> iconType) throws Exception {
        onEdt(() -> { toolbarButton(iconType).doClick(); return null; });
    }

    private void mouse(int id, int x, int y) throws Exception {
        onEdt(() -> {
            // Each event carries button 1 and a click count of 1 and is dispatched straight to the
            // drawing area at area coordinates.
            area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Sends one drag halfway along x, already at the target y, between the press and the release;
     * the message is drawn from (x1, y1) to (x2, y2).
     */
    private void drawMessage(int x1, int y1, int x2, int y2) throws Exception {
        click(MessageIcon.class);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /**
     * The index into the actors-and-objects vector, which the tests treat as the left-to-right
     * column; moving an object changes its index.
     */
    private ClassEntity entity(int column) {
        return (ClassEntity) area.getActorsAndObject().elementAt(column);
    }

    /**
     * The last Message in drawing order, or null when the diagram has none.
     */
    private Message lastMessage() {
        Message last = null;
        for (Object o : area.getDrawingObjects())
            if (o instanceof Message)
                last = (Message) o;
        return last;
    }

    private void openStandalone() throws Exception {
        // The no-argument constructor gives an editor that is not connected to BlueJ.
        editor = onEdt(SeqDiagramEditor::new);
        area = find(editor.getContentPane(), DrawingArea.class, null);
        // actor, object, object: lifelines at x = 90, 290 and 490
        click(ActorIcon.class);
        click(ObjectIcon.class);
        click(ObjectIcon.class);
    }

    @Test
    public void toolbarPlacesActorsAndObjectsInTheirColumns() throws Exception {
        openStandalone();

        // The actor box starts 5 pixels left of its lifeline at 90, and each object 40 pixels left
        // of its lifeline (290 and 490).
        assertEquals(new Point(85, 20), entity(0).getStartPoint());
        assertEquals(new Point(250, 20), entity(1).getStartPoint());
        assertEquals(new Point(450, 20), entity(2).getStartPoint());
        assertEquals(3, area.nrOfObjects);
        assertTrue(entity(1).getString().matches("object\\d+:"));
    }

    @Test
    public void messagesLinkLifelinesLoopOnOneAndCreateObjectsOnABox() throws Exception {
        openStandalone();

        // Both ends lie on lifelines, so the message is bound to both entities, both lists hold it
        // and the area goes back to NORMAL.
        drawMessage(90, 150, 290, 150);
        Message message = lastMessage();
        assertSame(entity(0), message.getStartEntity());
        assertSame(entity(1), message.getEndEntity());
        assertTrue(entity(0).messageList.contains(message) && entity(1).messageList.contains(message));
        assertEquals(CurrentState.NORMAL, area.getCurrState().getCurrentState());

        // Pressing and releasing on the same lifeline gives a loop whose start and end entity and
        // point are the same.
        drawMessage(290, 200, 290, 200);
        Message loop = lastMessage();
        assertSame(entity(1), loop.getStartEntity());
        assertSame(loop.getStartEntity(), loop.getEndEntity());
        assertEquals(loop.getStartPoint(), loop.getEndPoint());

        // Ending on the third object's box at y 40 makes a create message, and the object's top
        // then moves to 250 - 5 - 15 = 230.
        drawMessage(90, 250, 490, 40);
        Message create = lastMessage();
        assertTrue(create.getIsCreateMessage());
        assertSame(entity(2), create.getEndEntity());
        assertTrue(entity(2).hasCreationMessage);
        assertEquals(250 - 5 - 15, (int) entity(2).getStartPoint().getY());

        // released beside every lifeline: the message goes on following the mouse
        drawMessage(90, 300, 390, 300);
        assertEquals(CurrentState.RUBBERBAND, area.getCurrState().getCurrentState());
        assertNull(lastMessage().getEndEntity());
    }

    @Test
    public void deletingAnObjectMovesTheOnesToItsRight200PixelsLeft() throws Exception {
        openStandalone();
        ClassEntity second = entity(1);
        ClassEntity third = entity(2);

        // Removing column 0 moves the object at 250 to 50 and the one at 450 to 250, 200 pixels
        // each.
        onEdt(() -> { entity(0).delete(); return null; });

        assertEquals(new Point(50, 20), second.getStartPoint());
        assertEquals(new Point(250, 20), third.getStartPoint());
        assertEquals(2, area.getActorsAndObject().size());
    }

    private void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    @Test
    public void handlesMoveObjectsBetweenColumnsAndLifelineEnds() throws Exception {
        openStandalone();
        ClassEntity moved = entity(1);
        ClassEntity other = entity(2);

        // the handle at the top centre of the object's box, dropped right of the last column
        drag(292, 22, 690, 40);
        assertSame(moved, entity(2));
        assertEquals(new Point(450, 20), moved.getStartPoint());
        assertEquals(new Point(250, 20), other.getStartPoint());

        // the handle at the end of the actor's lifeline
        drag(90, 416, 90, 300);
        assertEquals(300, (int) entity(0).lifeLine.getEndPoint().getY());
    }

    /**
     * A text snapshot of the note and of every entity and message; messages name their entities by
     * index, since reopening a file creates new objects, and indexOf gives -1 for an entity not in
     * the vector.
     */
    private String describe() {
        StringBuilder text = new StringBuilder(area.getNoteFile()).append('\n');
        for (Object o : area.getActorsAndObject()) {
            ClassEntity c = (ClassEntity) o;
            text.append(c.getClass().getSimpleName()).append(' ').append(c.getString()).append(' ')
                .append(c.getStartPoint()).append(c.lifeLine.getStartPoint()).append(c.lifeLine.getEndPoint())
                .append(c.hasCreationMessage).append(c.hasDestroySymbol ? c.destroySymbol.getStartPoint() : null).append('\n');
        }
        for (Object o : area.getDrawingObjects())
            if (o instanceof Message) {
                Message m = (Message) o;
                text.append(m.getString()).append(area.getActorsAndObject().indexOf(m.getStartEntity()))
                    .append(area.getActorsAndObject().indexOf(m.getEndEntity())).append(m.getStartPoint())
                    .append(m.getEndPoint()).append(m.getIsCreateMessage()).append('\n');
            }
        return text.toString();
    }

    @Test
    public void saveClearAndOpenGiveBackTheSameDiagram() throws Exception {
        openStandalone();
        drawMessage(90, 150, 290, 150);
        drawMessage(90, 250, 490, 40);
        onEdt(() -> {
            // The last message is the create message to column 2; column 1 gets new text and a
            // destroy symbol, so both survive the round trip only if the file stores them.
            lastMessage().modifyString("build");
            entity(1).modifyString("shop:");
            entity(1).createDestroySymbol();
            return null;
        });
        mouse(MouseEvent.MOUSE_PRESSED, 290, 380);
        area.setNoteFile("first line\nsecond line");
        String before = describe();
        File file = File.createTempFile("diagram", ".sd");
        file.deleteOnExit();

        // Clearing must also forget the current file, which the next assertion checks; opening
        // sets it back to the file that was read.
        onEdt(() -> { area.saveToFile(file); area.clear(); return null; });
        assertTrue(area.getDrawingObjects().isEmpty());
        assertNull(area.getCurrentFile());
        onEdt(() -> { area.openFromFile(file); return null; });

        assertEquals(before, describe());
        assertEquals(file, area.getCurrentFile());
    }

    @Test
    public void aMessageDroppedForAnotherButtonIsGoneAndTheNextClickSelects() throws Exception {
        openStandalone();
        // Choosing the actor button while a message is pending drops that message and adds a
        // fourth column, so the next press and release on x 290 select the second lifeline.
        click(MessageIcon.class);
        click(ActorIcon.class);
        mouse(MouseEvent.MOUSE_PRESSED, 290, 150);
        mouse(MouseEvent.MOUSE_RELEASED, 290, 150);
        assertSame(entity(1).lifeLine, area.getCurrentEntity());
        // A second pending message dropped for the note button; after saving and reopening, no
        // message of either kind may remain.
        click(MessageIcon.class);
        click(NoteIcon.class);
        mouse(MouseEvent.MOUSE_PRESSED, 490, 200);
        mouse(MouseEvent.MOUSE_RELEASED, 490, 200);
        File file = File.createTempFile("diagram", ".sd");
        file.deleteOnExit();

        onEdt(() -> { area.saveToFile(file); area.clear(); area.openFromFile(file); return null; });

        assertEquals(4, area.getActorsAndObject().size());
        assertNull(lastMessage());
    }

    @Test
    public void extensionIsTheLowerCaseTextAfterTheLastDot() {
        assertEquals("sd", SDFilter.getExtension(new File("a.SD")));
        assertNull(SDFilter.getExtension(new File("noext")));
        assertNull(SDFilter.getExtension(new File(".sd")));
        SDFilter filter = new SDFilter();
        assertTrue(filter.accept(new File("x.sd")));
        // The temporary folder is a directory, and a new filter leaves directory search off, so it
        // is refused.
        assertFalse(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
    }

    private static Thread answerDialogs() {
        return answerDialogs("OK");
    }

    /**
     * Presses the button, once, in every modal dialog that shows up, or OK where it has none;
     * a text field gets the name "diagram" first.
     */
    private static Thread answerDialogs(String button) {
        // Keyed by identity so that each dialog window is answered once, even while it stays
        // showing until the click is handled.
        Set<Window> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        Thread answerer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && answered.add(w)) {
                        Container pane = ((JDialog) w).getContentPane();
                        JTextField name = find(pane, JTextField.class, null);
                        JButton pressed = find(pane, JButton.class, button);
                        // Falls back to "OK" for dialogs, such as message boxes, that have no
                        // button with the requested text.
                        JButton ok = pressed != null ? pressed : find(pane, JButton.class, "OK");
                        SwingUtilities.invokeLater(() -> {
                            if (name != null)
                                name.setText("diagram");
                            ok.doClick();
                        });
                    }
                try {
                    // Polls every 50 ms; an interrupt from the test ends the loop here, and the
                    // daemon flag keeps a forgotten answerer from holding the JVM open.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
        return answerer;
    }

    @Test
    public void inHostModeAMethodWithAResultGetsAReturnMessageThatTheOptionHidesAndShows() throws Exception {
        Thread answerer = answerDialogs();
        try {
            // The example builds a compiled package with Account and Bank and opens the hosted
            // editor through the Tools menu item.
            onEdt(() -> { EditorHostExample.main(new String[0]); return null; });
            SeqDiagramEditor hosted = null;
            // Keeps the showing editor that is connected to BlueJ, so earlier standalone editors,
            // which are only hidden, are ignored.
            for (Frame f : Frame.getFrames())
                if (f instanceof SeqDiagramEditor && f.isShowing() && ((SeqDiagramEditor) f).isConnectedToBlueJ())
                    hosted = (SeqDiagramEditor) f;
            editor = hosted;
            area = find(editor.getContentPane(), DrawingArea.class, null);

            click(ActorIcon.class);
            // the class chooser, then the name dialog: class Account, name object<n>
            click(ObjectIcon.class);
            assertEquals("Account", ((SequenceObject) entity(1)).getBClassName());

            // the method chooser: getBalance(), which returns an int
            drawMessage(90, 150, 290, 150);
            Message call = (Message) area.getSequence().elementAt(0);
            assertEquals("getBalance()", call.getString());
            Message returned = call.getReturnMessage();
            assertTrue(returned.getIsReturnMessage());
            assertSame(entity(1), returned.getStartEntity());
            assertTrue(area.getDrawingObjects().contains(returned));
            assertEquals(0, call.getSequenceIndex());

            // The first click hides the return message by removing it from the drawing objects,
            // and the second puts it back.
            JMenuItem option = find(editor.getJMenuBar(), JMenuItem.class, "Show return-messages");
            onEdt(() -> { option.doClick(); return null; });
            assertFalse(area.getDrawingObjects().contains(returned));
            onEdt(() -> { option.doClick(); return null; });
            assertTrue(area.getDrawingObjects().contains(returned));
        } finally {
            answerer.interrupt();
            if (editor != null)
                onEdt(() -> { editor.dispose(); return null; });
            editor = null;
        }
    }

    private void menu(String item) throws Exception {
        onEdt(() -> { find(editor.getJMenuBar(), JMenuItem.class, item).doClick(); return null; });
    }

    @Test
    public void cancellingTheSavePromptKeepsTheDiagramOnOpenAndOnClosingTheWindow() throws Exception {
        openStandalone();
        Thread answerer = answerDialogs("Cancel");
        try {
            // Cancel at the save prompt means Open loads nothing and all three columns stay.
            menu("Open");
            assertEquals(3, area.getActorsAndObject().size());

            // Closing the window with Cancel at the prompt leaves it showing and the diagram
            // unchanged.
            onEdt(() -> { editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)); return null; });
            assertTrue(editor.isShowing());
            assertEquals(3, area.getActorsAndObject().size());
        } finally {
            answerer.interrupt();
        }
    }

    @Test
    public void aYesWhoseSaveFailsKeepsTheDiagramOnClose() throws Exception {
        openStandalone();
        // The file and its folder are removed after the first save, so saving there again after
        // Yes fails and Close must keep the diagram.
        File dir = Files.createTempDirectory("diagrams").toFile();
        File file = new File(dir, "gone.sd");
        onEdt(() -> { area.saveToFile(file); return null; });
        assertTrue(file.delete() && dir.delete());
        Thread answerer = answerDialogs("Yes");
        try {
            menu("Close");
            assertEquals(3, area.getActorsAndObject().size());
        } finally {
            answerer.interrupt();
        }
    }

    @Test
    public void ghostMessagesNextToEachOtherAreAllDropped() throws Exception {
        openStandalone();
        onEdt(() -> {
            // Two messages with no ends attached; moving the actor must drop both from its list,
            // not only the first of the two.
            entity(0).addMessage(new Message(area));
            entity(0).addMessage(new Message(area));
            entity(0).moveObject(new Point(90, 20));
            return null;
        });
        assertTrue(entity(0).messageList.isEmpty());
    }

    @Test
    public void inHostModeCancelKeepsTheModeAnEmptyPackageOrNoProjectShowsAMessage() throws Exception {
        // An empty package folder, so the class chooser has no classes to offer.
        File empty = Files.createTempDirectory("bluej-package").toFile();
        Thread answerer = answerDialogs("Cancel");
        try {
            editor = onEdt(() -> new SeqDiagramEditor(new BlueJ(new BPackage(empty))));
            area = find(editor.getContentPane(), DrawingArea.class, null);
            click(ActorIcon.class);
            JMenuItem mode = find(editor.getJMenuBar(), JMenuItem.class, "BlueJ-mode");
            // Cancel at the prompt this switch raises still leaves BlueJ-mode selected and the
            // editor connected, with the actor kept.
            onEdt(() -> { mode.doClick(); return null; });
            assertTrue(mode.isSelected() && editor.isConnectedToBlueJ());
            assertEquals(1, area.getActorsAndObject().size());

            // no classes: a message (OK), no object
            click(ObjectIcon.class);
            assertEquals(1, area.getActorsAndObject().size());
            onEdt(() -> { editor.dispose(); return null; });

            // Save as without an open project: the name dialog (OK), then a message
            answerer.interrupt();
            // A new answerer presses OK, which fills in the name dialog for Save as; with no
            // project behind BlueJ the save does not happen and no current file is set.
            answerer = answerDialogs();
            editor = onEdt(() -> new SeqDiagramEditor(new BlueJ(null)));
            menu("Save as");
            assertNull(find(editor.getContentPane(), DrawingArea.class, null).getCurrentFile());
        } finally {
            answerer.interrupt();
            onEdt(() -> { editor.dispose(); return null; });
            editor = null;
        }
    }
}
