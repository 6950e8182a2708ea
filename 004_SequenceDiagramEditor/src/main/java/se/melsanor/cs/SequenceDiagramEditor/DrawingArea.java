/*
 * Keeps the diagram in three vectors: everything drawn, in paint order; the actors and objects, in
 * column order; and the messages, in send order. It turns mouse events into state changes in
 * CurrentState, asking the current entity through getNextState and setNextState what a point
 * means. A press may set the first point of an inserted entity, select an entity, or start a drag.
 * The motion listener is attached only for drags and removed on release. Finished messages, when
 * BlueJ is connected, join the sequence and get a method name, and non-void methods gain return
 * messages placed under the call. saveToFile and openFromFile write and read XML in which messages
 * refer to entities and to other messages by index.
 */
package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BClass;
import bluej.extensions.BlueJ;
import bluej.extensions.PackageNotFoundException;
import bluej.extensions.ProjectNotOpenException;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The panel that draws the sequence diagram and lets the user edit it with the mouse. What a
 * press, drag or release means depends on the state (see CurrentState) that the current entity
 * asks for.
 */
public class DrawingArea extends JPanel implements MouseListener, MouseMotionListener
{
    /** The stroke of lifelines and return messages. */
    static Stroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                           10.0f, new float[] { 5.0f, 5.0f }, 0.0f);

    /**
     * Only addClassEntity and clear change this count; nothing here lowers it when a single entity
     * goes.
     */
    int nrOfObjects = 0; // The number of actors and objects in the diagram

    private final SeqDiagramEditor seqDiagramEditor;
    private final BlueJ bluej; // null when not started from BlueJ
    private final CurrentState currState = new CurrentState();
    /**
     * This is the selected entity, or the one being placed; select, addEntity, clear and
     * openFromFile set it.
     */
    private Entity currentEntity = null;
    /**
     * The order sets paint order, and entityAt searches it from the end, so the entity drawn last
     * wins a click.
     */
    private final Vector drawingObjects = new Vector(); // Everything that is drawn
    /**
     * The index is both the column used by addClassEntity and the "from"/"to" number written to
     * XML.
     */
    private final Vector actorsAndObject = new Vector(); // Actors and objects, in column order
    /**
     * The index is saved as the "sequence" attribute; the vector is filled only while connected to
     * BlueJ.
     */
    private final Vector sequence = new Vector(); // Messages in the order they are sent
    private File currentFile = null;
    /**
     * This text is written as the notes element and read back by openFromFile.
     */
    private String noteFile = "";

    /**
     * Without BlueJ, findClass always returns null, so objects opened from a file come back
     * without a class.
     */
    public DrawingArea(SeqDiagramEditor seqDiagramEditor)
    {
        this(null, seqDiagramEditor);
    }

    public DrawingArea(BlueJ bluej, SeqDiagramEditor seqDiagramEditor)
    {
        this.bluej = bluej;
        this.seqDiagramEditor = seqDiagramEditor;
        // Mouse motion is listened to only while something follows the mouse.
        addMouseListener(this);
    }

    public CurrentState getCurrState()
    {
        return currState;
    }

    public Entity getCurrentEntity()
    {
        return currentEntity;
    }

    public Vector getDrawingObjects()
    {
        // The getters hand out the live vectors themselves, so callers that change them change the
        // diagram.
        return drawingObjects;
    }

    public Vector getActorsAndObject()
    {
        return actorsAndObject;
    }

    public Vector getSequence()
    {
        return sequence;
    }

    public SeqDiagramEditor getSeqDiagramEditor()
    {
        return seqDiagramEditor;
    }

    /**
     * The lifelines of the actors and objects, in column order.
     */
    public Vector getLifelines()
    {
        // The vector is new on each call, but the lifelines in it are the entities' own objects.
        Vector lifelines = new Vector();
        for (int i = 0; i < actorsAndObject.size(); i++)
            lifelines.add(((ClassEntity) actorsAndObject.elementAt(i)).lifeLine);
        return lifelines;
    }

    public File getCurrentFile()
    {
        return currentFile;
    }

    public void setNoteFile(String note)
    {
        noteFile = note;
    }

    public String getNoteFile()
    {
        return noteFile;
    }

    /**
     * Places an actor or object in the next free column, at once, so that it can be renamed
     * right after: actors at x = 85 + 200 * column, objects centred on x = 90 + 200 * column.
     */
    public void addClassEntity(ClassEntity entity)
    {
        // The column is the count before adding. Example: the third entity is column 2, so an
        // actor starts at x = 485, and an object of length 60 starts at 50 + (40 - 30) + 400 =
        // 460, centred on 490.
        int column = actorsAndObject.size();
        if (entity instanceof SequenceObject)
            entity.setStartPoint(new Point(50 + (40 - ((SequenceObject) entity).getLength() / 2) + 200 * column, 20));
        else
            entity.setStartPoint(new Point(85 + 200 * column, 20));
        // Start equals end so that isPlaced holds and the entity is drawn at once.
        entity.setEndPoint(entity.getStartPoint());

        actorsAndObject.add(entity);
        drawingObjects.add(entity);
        // The lifeline follows its entity in the vector, so it is painted after the entity and
        // entityAt checks it first.
        drawingObjects.add(entity.lifeLine);
        nrOfObjects++;
        // The width grows by 200 per column and the height stays 600; revalidate makes the new
        // size take effect.
        setPreferredSize(new Dimension(actorsAndObject.size() * 200, 600));
        revalidate();
        repaint();
    }

    /**
     * Adds an entity that the user places with the mouse next, e.g. a message or a destroy symbol.
     */
    public void addEntity(Entity entity)
    {
        // Deselecting also resets the state to NORMAL, which the entity's own next state then
        // replaces.
        select(null);
        drawingObjects.add(entity);
        currentEntity = entity;
        // The entity has no points yet, so it is not drawn until a press in INSERT gives it a
        // start point.
        currState.setCurrentState(entity.getNextState());
    }

    /**
     * Empties the diagram; the next save asks for a file.
     */
    public void clear()
    {
        drawingObjects.clear();
        actorsAndObject.clear();
        sequence.clear();
        currentEntity = null;
        currState.setCurrentState(CurrentState.NORMAL);
        nrOfObjects = 0;
        currentFile = null;
        noteFile = "";
        // This is the same 700 by 600 size that an empty diagram has.
        setPreferredSize(new Dimension(700, 600));
        revalidate();
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        for (int i = 0; i < drawingObjects.size(); i++)
        {
            Entity entity = (Entity) drawingObjects.elementAt(i);
            // Entities still waiting for a point, such as a message before its first press, are
            // skipped.
            if (isPlaced(entity))
                entity.draw(g);
        }
    }

    private static boolean isPlaced(Entity entity)
    {
        return entity.getStartPoint() != null && entity.getEndPoint() != null;
    }

    /**
     * The entity drawn last under the point, or null.
     */
    private Entity entityAt(Point p)
    {
        // The search runs backwards so that the topmost entity is found when several overlap.
        for (int i = drawingObjects.size() - 1; i >= 0; i--)
        {
            Entity entity = (Entity) drawingObjects.elementAt(i);
            if (isPlaced(entity) && entity.isClickedOn(p))
                return entity;
        }
        return null;
    }

    private void select(Entity entity)
    {
        if (currentEntity != null)
            currentEntity.setSelected(false);
        currentEntity = entity;
        // Any selection, even of null, drops an unfinished drag or insert back to NORMAL.
        currState.setCurrentState(CurrentState.NORMAL);
        if (entity != null)
            entity.setSelected(true);
    }

    /**
     * Back to the idle state when the current entity is no longer drawn, e.g. a message that the
     * editor dropped, unfinished, when another toolbar button was pressed.
     */
    private void forgetDroppedEntity()
    {
        // Nothing changes while the current entity is still in drawingObjects; only one that was
        // removed from it is let go.
        if (currentEntity == null || drawingObjects.contains(currentEntity))
            return;
        select(null);
        removeMouseMotionListener(this);
    }

    public void mousePressed(MouseEvent e)
    {
        // Runs first so that a state left behind by a removed entity cannot decide what this press
        // does.
        forgetDroppedEntity();
        Point p = e.getPoint();
        int state = currState.getCurrentState();
        if (state == CurrentState.INSERT)
        {
            // The first point of an entity added from the toolbar or a menu
            currentEntity.setStartPoint(p);
            // The entity chooses the state that follows its first point.
            currState.setCurrentState(currentEntity.getNextState());
            repaint();
            return;
        }
        // A message being drawn ends where the mouse is released
        if (state == CurrentState.RUBBERBAND)
            return;

        // The hit test runs only in states other than INSERT and RUBBERBAND.
        Entity hit = entityAt(p);
        boolean rightButton = SwingUtilities.isRightMouseButton(e);
        // The handle of the selected entity may lie outside it, e.g. at the start of a leftward
        // message
        if (hit == null && !rightButton && state == CurrentState.CHANGE && currentEntity != null)
        {
            // The entity maps the point to a handle state; if that is not a drag state, the press
            // falls through to a normal selection, which here deselects.
            currentEntity.setNextState(p);
            if (startDrag(currentEntity.getNextState()))
                return;
        }
        // Selecting resets the state to NORMAL, so a later drag must set it again through
        // startDrag.
        select(hit);
        if (hit != null && rightButton)
        {
            // A right press selects the entity and opens its menu without starting a drag.
            hit.showMenu(p);
        }
        else if (hit != null)
        {
            // A press on the entity's handle starts dragging it
            hit.setNextState(p);
            startDrag(hit.getNextState());
        }
        repaint();
    }

    /**
     * Starts following the mouse when the state is one of dragging a handle.
     */
    private boolean startDrag(int state)
    {
        // Any other state is left unchanged, as NORMAL from select, and false lets mousePressed go
        // on.
        if (state != CurrentState.DRAGGING_END && state != CurrentState.DRAGGING_START && state != CurrentState.MOVE_OBJECT)
            return false;
        currState.setCurrentState(state);
        // The motion listener is attached here and removed in mouseReleased or
        // forgetDroppedEntity.
        addMouseMotionListener(this);
        return true;
    }

    public void mouseDragged(MouseEvent e)
    {
        Point p = e.getPoint();
        switch (currState.getCurrentState())
        {
            case CurrentState.RUBBERBAND:
            // Rubberbanding a new message and dragging an end handle both move the end point.
            case CurrentState.DRAGGING_END:
                currentEntity.setEndPoint(p);
                break;
            case CurrentState.DRAGGING_START:
                currentEntity.setStartPoint(p);
                break;
            case CurrentState.MOVE_OBJECT:
                ((ClassEntity) currentEntity).moveObject(p);
                break;
            default:
                // Other states ignore the drag and skip the repaint.
                return;
        }
        repaint();
    }

    public void mouseMoved(MouseEvent e)
    {
        if (currState.getCurrentState() == CurrentState.RUBBERBAND)
        {
            // In RUBBERBAND the message's end point follows the mouse even when no button is held.
            currentEntity.setEndPoint(e.getPoint());
            repaint();
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        forgetDroppedEntity();
        Point p = e.getPoint();
        int state = currState.getCurrentState();
        if (state == CurrentState.RUBBERBAND)
        {
            // The release decides where the message being drawn ends.
            finishMessage((Message) currentEntity, p);
        }
        else if (state == CurrentState.DRAGGING_END || state == CurrentState.DRAGGING_START || state == CurrentState.MOVE_OBJECT)
        {
            // The release point is handed to the entity again, just as on the press that started
            // the drag.
            currentEntity.setNextState(p);
            if (state == CurrentState.MOVE_OBJECT)
                ((ClassEntity) currentEntity).arrangeObjects(currentEntity);
            // Calls may have moved, so every return message is placed under its call again.
            arrangeReturnMessages();
            // CHANGE keeps the entity selected, so the next press can grab one of its handles even
            // outside it.
            currState.setCurrentState(CurrentState.CHANGE);
            removeMouseMotionListener(this);
            repaint();
        }
    }

    /**
     * Ends a message on the lifeline under the point. Ending it on another object's box makes it
     * the message that creates that object, which moves down to it. Anywhere else the message goes
     * on following the mouse.
     */
    private void finishMessage(Message message, Point p)
    {
        // FIND_END_POINT marks the check below: only Message.setEndPoint can switch the state back
        // to RUBBERBAND before that check.
        currState.setCurrentState(CurrentState.FIND_END_POINT);
        SequenceObject created = null;
        // The candidates are objects other than the sender that have not been created yet; if
        // several lie under the point, the last one in column order wins.
        for (int i = 0; i < actorsAndObject.size(); i++)
        {
            Object entity = actorsAndObject.elementAt(i);
            if (entity instanceof SequenceObject && entity != message.getStartEntity()
                && !((SequenceObject) entity).hasCreationMessage && ((SequenceObject) entity).isClickedOn(p))
                created = (SequenceObject) entity;
        }
        if (created != null)
        {
            // The created object moves down to the height of the message.
            created.moveVertical(message.getStartPoint());
            message.setIsCreateMessage(true);
            message.setEndEntity(created);
            // The message ends at the object's left x, 10 below its start. Example: start (100,
            // 150) and object x 460 give end (460, 160).
            message.endPoint = new Point((int) created.getStartPoint().getX(), (int) message.getStartPoint().getY() + 10);
            message.modifyString("<<create>>");
            // With the flag set, a second message cannot create the same object again.
            created.hasCreationMessage = true;
            created.addMessage(message);
        }
        else
        {
            message.setEndPoint(p);
            // The message is not on a lifeline, so the state and the motion listener stay and the
            // message keeps following the mouse.
            if (currState.getCurrentState() == CurrentState.RUBBERBAND)
                return;
        }
        currState.setCurrentState(CurrentState.NORMAL);
        removeMouseMotionListener(this);
        // Create messages are never added to the sequence or given a method.
        if (seqDiagramEditor.isConnectedToBlueJ() && !message.getIsCreateMessage())
        {
            sequence.add(message);
            // The index is the message's place in send order, so the third message gets 2.
            message.setSequenceIndex(sequence.size() - 1);
            chooseMethod(message);
        }
        repaint();
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Lets the user pick one of the methods of the receiving object's class as the message's
     * text. A method with a result gets a return message back to the caller; a void one loses it.
     * An actor has no class, so its message is typed.
     */
    public void chooseMethod(Message message)
    {
        // A null class, as for an actor, means the text is typed; cancelling the dialog returns
        // null and keeps the old text.
        BClass bClass = message.getEndEntity().getBClass();
        if (bClass == null)
        {
            String s = JOptionPane.showInputDialog(this, "Write the new message", message.getString());
            if (s != null)
                message.modifyString(s);
            return;
        }
        try
        {
            // The TreeMap sorts the labels, so the choices are listed alphabetically.
            TreeMap methods = new TreeMap();
            Method[] declared = bClass.getJavaClass().getDeclaredMethods();
            for (int i = 0; i < declared.length; i++)
            {
                StringBuilder label = new StringBuilder(declared[i].getName() + "(");
                Class[] parameters = declared[i].getParameterTypes();
                for (int j = 0; j < parameters.length; j++)
                    label.append(j > 0 ? ", " : "").append(parameters[j].getSimpleName());
                // A label looks like "add(int, String)", using simple type names.
                methods.put(label.append(")").toString(), declared[i]);
            }
            if (methods.isEmpty())
            {
                JOptionPane.showMessageDialog(this, "The class has no methods");
                return;
            }
            Object[] labels = methods.keySet().toArray();
            // The first label, alphabetically, is preselected.
            Object chosen = JOptionPane.showInputDialog(this, "Choose a method", "method chooser",
                                                        JOptionPane.QUESTION_MESSAGE, null, labels, labels[0]);
            // Cancelling leaves the text and any return message as they were.
            if (chosen == null)
                return;
            message.modifyString((String) chosen);
            Class result = ((Method) methods.get(chosen)).getReturnType();
            // The return message follows the result type: void removes an existing one, non-void
            // adds one only if there is none, so an existing one keeps its old text.
            if (result == void.class && message.getReturnMessage() != null)
                removeReturnMessage(message);
            else if (result != void.class && message.getReturnMessage() == null)
                addReturnMessage(message, result.getSimpleName());
        }
        catch (ProjectNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (PackageNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void addReturnMessage(Message message, String text)
    {
        Message returnMessage = new Message(this);
        // The new message runs back from the callee to the caller.
        returnMessage.setIsReturnMessage(true);
        returnMessage.setStartEntity(message.getEndEntity());
        returnMessage.setEndEntity(message.getStartEntity());
        returnMessage.modifyString(text);
        message.setReturnMessage(returnMessage);
        placeReturnMessage(message, returnMessage);
        // Both entities record the message even when it is hidden, so messages() still finds it
        // through their message lists.
        message.getEndEntity().addMessage(returnMessage);
        message.getStartEntity().addMessage(returnMessage);
        if (seqDiagramEditor.getShowReturnMessages())
            drawingObjects.add(returnMessage);
    }

    private void removeReturnMessage(Message message)
    {
        Message returnMessage = message.getReturnMessage();
        // The message is unlinked from the drawing, from both entities and from its call.
        drawingObjects.remove(returnMessage);
        returnMessage.getStartEntity().deleteMessage(returnMessage);
        returnMessage.getEndEntity().deleteMessage(returnMessage);
        message.setReturnMessage(null);
    }

    /**
     * Puts a return message just below its call, from the callee's lifeline back to the
     * caller's; below a message to the same lifeline it is a loop too.
     */
    private static void placeReturnMessage(Message message, Message returnMessage)
    {
        Point start = message.getStartPoint();
        Point end = message.getEndPoint();
        // A call whose two ends share an x is a self call.
        boolean self = start.getX() == end.getX();
        int y = (int) start.getY() + (self ? 40 : 20);
        returnMessage.startPoint = new Point((int) end.getX(), y);
        // Example: a call from (100, 200) to (300, 200) gets a return from (300, 220) to (100,
        // 230); a self call at x 100 gets (100, 240) to (100, 240).
        returnMessage.endPoint = new Point((int) start.getX(), self ? y : y + 10);
        // The handle sits 3 below the start point, as openFromFile also places it.
        returnMessage.setStartHandle(new Handle(new Point((int) end.getX(), y + 3)));
    }

    /**
     * The messages that have a return message.
     */
    private List callsWithReturnMessages()
    {
        List calls = messages();
        // messages() returns a new list, so this filtering does not touch the diagram.
        calls.removeIf(message -> ((Message) message).getReturnMessage() == null);
        return calls;
    }

    public void hideReturnMessages()
    {
        List calls = callsWithReturnMessages();
        for (int i = 0; i < calls.size(); i++)
            drawingObjects.remove(((Message) calls.get(i)).getReturnMessage());
        repaint();
    }

    public void showReturnMessages()
    {
        List calls = callsWithReturnMessages();
        for (int i = 0; i < calls.size(); i++)
        {
            Message returnMessage = ((Message) calls.get(i)).getReturnMessage();
            // The check keeps a return message from being added twice when it is already shown.
            if (!drawingObjects.contains(returnMessage))
                drawingObjects.add(returnMessage);
        }
        repaint();
    }

    /**
     * Moves every return message back below its call.
     */
    public void arrangeReturnMessages()
    {
        List calls = callsWithReturnMessages();
        for (int i = 0; i < calls.size(); i++)
            placeReturnMessage((Message) calls.get(i), ((Message) calls.get(i)).getReturnMessage());
        repaint();
    }

    /**
     * Every finished message: those drawn, then hidden return messages.
     */
    private List messages()
    {
        // The LinkedHashSet drops messages that are both drawn and listed on an entity, and keeps
        // them in first-seen order.
        LinkedHashSet messages = new LinkedHashSet();
        for (int i = 0; i < drawingObjects.size(); i++)
            if (drawingObjects.elementAt(i) instanceof Message)
                messages.add(drawingObjects.elementAt(i));
        for (int i = 0; i < actorsAndObject.size(); i++)
            messages.addAll(((ClassEntity) actorsAndObject.elementAt(i)).messageList);
        List finished = new ArrayList();
        for (Object o : messages)
        {
            Message message = (Message) o;
            // Only messages whose two ends are still in the diagram and that have both points are
            // kept.
            if (actorsAndObject.contains(message.getStartEntity()) && actorsAndObject.contains(message.getEndEntity()) && isPlaced(message))
                finished.add(message);
        }
        return finished;
    }

    private static void setPoint(Element element, String name, Point p)
    {
        // The attributes take the name plus X and Y, e.g. startX and startY.
        element.setAttribute(name + "X", Integer.toString((int) p.getX()));
        element.setAttribute(name + "Y", Integer.toString((int) p.getY()));
    }

    private static Point getPoint(Element element, String name)
    {
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException.
        return new Point(Integer.parseInt(element.getAttribute(name + "X")), Integer.parseInt(element.getAttribute(name + "Y")));
    }

    /**
     * Saves the diagram as XML: every actor and object with its name, place, lifeline end and
     * destroy symbol, every message with its ends, points, flags and links, and the notes. The
     * file becomes the current file.
     */
    public void saveToFile(File file) throws FileNotFoundException
    {
        Document document;
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            // A builder factory that cannot be configured is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
        Element root = document.createElement("sequencediagram");
        document.appendChild(root);
        Element notes = document.createElement("notes");
        notes.setTextContent(noteFile);
        root.appendChild(notes);

        for (int i = 0; i < actorsAndObject.size(); i++)
        {
            ClassEntity entity = (ClassEntity) actorsAndObject.elementAt(i);
            Element element = document.createElement(entity instanceof Actor ? "actor" : "object");
            element.setAttribute("name", entity.getString());
            setPoint(element, "start", entity.getStartPoint());
            Point lifeLineEnd = entity.lifeLine.getEndPoint();
            // LifeLine.setEndPoint adds the 4 back
            setPoint(element, "lifeLineEnd", new Point((int) lifeLineEnd.getX() - 4, (int) lifeLineEnd.getY()));
            element.setAttribute("created", Boolean.toString(entity.hasCreationMessage));
            if (entity instanceof SequenceObject)
            {
                element.setAttribute("length", Integer.toString(((SequenceObject) entity).getLength()));
                if (entity.getBClass() != null)
                    element.setAttribute("class", ((SequenceObject) entity).getBClassName());
            }
            if (entity.hasDestroySymbol)
                setPoint(element, "destroy", entity.destroySymbol.getStartPoint());
            root.appendChild(element);
        }

        // The position in this list is the index that the "returnMessage" attributes refer to, so
        // the same list is used for both.
        List messages = messages();
        for (int i = 0; i < messages.size(); i++)
        {
            Message message = (Message) messages.get(i);
            Element element = document.createElement("message");
            element.setAttribute("text", message.getString());
            // messages() keeps only messages whose ends are in actorsAndObject, so these indices
            // are never -1.
            element.setAttribute("from", Integer.toString(actorsAndObject.indexOf(message.getStartEntity())));
            element.setAttribute("to", Integer.toString(actorsAndObject.indexOf(message.getEndEntity())));
            setPoint(element, "start", message.getStartPoint());
            setPoint(element, "end", message.getEndPoint());
            element.setAttribute("create", Boolean.toString(message.getIsCreateMessage()));
            element.setAttribute("return", Boolean.toString(message.getIsReturnMessage()));
            // The value is -1 for a message not in the sequence, which openFromFile then leaves
            // out.
            element.setAttribute("sequence", Integer.toString(sequence.indexOf(message)));
            // The value is -1 when there is no return message.
            element.setAttribute("returnMessage", Integer.toString(messages.indexOf(message.getReturnMessage())));
            root.appendChild(element);
        }

        // A file that cannot be opened throws FileNotFoundException before anything is written.
        OutputStream out = new FileOutputStream(file);
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(out));
            // The current file changes only when the transform succeeds.
            currentFile = file;
        }
        catch (TransformerException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The stream is closed in every case, even after a transform error.
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the diagram with the one saved in the file, which becomes the current file. A file
     * that cannot be read or parsed is reported and leaves the diagram as it was.
     */
    public void openFromFile(File file) throws ParserConfigurationException
    {
        Element root;
        try
        {
            // A read or parse error is reported and returns before clear, so the diagram stays as
            // it was.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        }
        catch (SAXException | IOException e)
        {
            JOptionPane.showMessageDialog(this, "The file could not be opened:\n" + e.getMessage());
            return;
        }
        clear();
        List messages = new ArrayList();
        List returnLinks = new ArrayList();
        // Keyed by the saved sequence index, the TreeMap gives back send order whatever the file
        // order.
        TreeMap ordered = new TreeMap();
        NodeList nodes = root.getChildNodes();
        // Elements are read in file order; a message's from and to index into actorsAndObject as
        // filled so far, so actors and objects must come first, as saveToFile writes them.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (!(node instanceof Element))
                continue;
            Element element = (Element) node;
            if (element.getTagName().equals("notes"))
                noteFile = element.getTextContent();
            else if (element.getTagName().equals("actor"))
                restoreClassEntity(new Actor(this), element);
            else if (element.getTagName().equals("object"))
            {
                // Without BlueJ, or when no class matches the saved name, the object is made
                // without a class.
                BClass bClass = findClass(element.getAttribute("class"));
                SequenceObject object = bClass == null ? new SequenceObject(this) : new SequenceObject(this, bClass);
                // The length is set first because addClassEntity uses it to place the object.
                object.setLength(Integer.parseInt(element.getAttribute("length")));
                restoreClassEntity(object, element);
            }
            else if (element.getTagName().equals("message"))
            {
                Message message = new Message(this);
                message.setStartEntity((ClassEntity) actorsAndObject.elementAt(Integer.parseInt(element.getAttribute("from"))));
                message.setEndEntity((ClassEntity) actorsAndObject.elementAt(Integer.parseInt(element.getAttribute("to"))));
                message.startPoint = getPoint(element, "start");
                message.endPoint = getPoint(element, "end");
                // The handle goes 3 below the start point, as placeReturnMessage places it.
                message.setStartHandle(new Handle(new Point((int) message.startPoint.getX(), (int) message.startPoint.getY() + 3)));
                message.modifyString(element.getAttribute("text"));
                message.setIsCreateMessage(Boolean.parseBoolean(element.getAttribute("create")));
                message.setIsReturnMessage(Boolean.parseBoolean(element.getAttribute("return")));
                message.getStartEntity().addMessage(message);
                message.getEndEntity().addMessage(message);
                // Hidden return messages are still built and linked to their entities, but they
                // are not drawn.
                if (!message.getIsReturnMessage() || seqDiagramEditor.getShowReturnMessages())
                    drawingObjects.add(message);
                int index = Integer.parseInt(element.getAttribute("sequence"));
                if (index >= 0)
                    ordered.put(index, message);
                messages.add(message);
                // Return links are kept as indices and resolved after the loop, because a call may
                // come before its return message in the file.
                returnLinks.add(Integer.valueOf(element.getAttribute("returnMessage")));
            }
        }
        for (int i = 0; i < messages.size(); i++)
        {
            int link = ((Integer) returnLinks.get(i)).intValue();
            if (link >= 0)
                ((Message) messages.get(i)).setReturnMessage((Message) messages.get(link));
        }
        sequence.addAll(ordered.values());
        // The messages are renumbered 0 to n-1 in key order; saved indices 0, 2 and 5 become 0, 1
        // and 2.
        for (int i = 0; i < sequence.size(); i++)
            ((Message) sequence.elementAt(i)).setSequenceIndex(i);
        currentEntity = null;
        currState.setCurrentState(CurrentState.NORMAL);
        currentFile = file;
        repaint();
    }

    private void restoreClassEntity(ClassEntity entity, Element element)
    {
        entity.modifyString(element.getAttribute("name"));
        // addClassEntity adds the entity and its lifeline to the vectors; the place it computes is
        // then replaced by the saved one.
        addClassEntity(entity);
        entity.setStartPoint(getPoint(element, "start"));
        // End equals start so that the entity counts as placed.
        entity.setEndPoint(entity.getStartPoint());
        entity.lifeLine.setEndPoint(getPoint(element, "lifeLineEnd"));
        entity.hasCreationMessage = Boolean.parseBoolean(element.getAttribute("created"));
        // Only entities saved with a destroy symbol have a destroyX attribute.
        if (element.hasAttribute("destroyX"))
        {
            entity.createDestroySymbol();
            Point destroy = getPoint(element, "destroy");
            // DestroySymbol.setStartPoint puts the symbol's top 10 above the point
            entity.destroySymbol.setStartPoint(new Point((int) destroy.getX(), (int) destroy.getY() + 10));
        }
    }

    /**
     * The class of that name in BlueJ's open package, or null.
     */
    private BClass findClass(String name)
    {
        // Each of these cases returns null, so the object is restored without a class.
        if (bluej == null || name.isEmpty() || bluej.getCurrentPackage() == null)
            return null;
        try
        {
            BClass[] classes = bluej.getCurrentPackage().getClasses();
            for (int i = 0; i < classes.length; i++)
                if (classes[i].toString().endsWith(":" + name))
                    return classes[i];
        }
        catch (ProjectNotOpenException e)
        {
            e.printStackTrace();
        }
        catch (PackageNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
