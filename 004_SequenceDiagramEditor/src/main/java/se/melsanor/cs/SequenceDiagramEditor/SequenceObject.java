package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BClass;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * an object in the sequence diagram
 */

public class SequenceObject extends ClassEntity implements ActionListener {
    private JMenuItem menuRename; // choose to change name
    private JMenuItem menuDestroySymbol; // create a destroy-symbol if there is none
    private JMenuItem menuDelete; // delete object
    private Handle handle;     // handle to move the object
    private boolean move;	   // true if the object is going to be moved
    private static int nrOfObjects = 0;
    private String bClassName;
    private int length;	// the length of the instance box
    private boolean color;

    /**
     * constructs a SequenceObject with no connection to BlueJ
     */
    public SequenceObject(DrawingArea da) {
        super(da);
        lifeLine = new LifeLine(this, da);
        nrOfObjects++;
        handle = null;
        move = false;
        setName("object");
        bClassName = null;
        length = 80;
        color = false;
    }

    /**
     * constructs a SequenceObject with a connection to BlueJ
     */
    public SequenceObject(DrawingArea da, BClass bc) {
        super(da, bc);
        lifeLine = new LifeLine(this, da);
        nrOfObjects++;
        handle = null;
        move = false;
        setName("object");
        length = 80;

        // The class name is taken as the second ':'-separated token of the BClass text and the
        // first token is dropped. If the text has no ':', nextToken throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(bClass.toString(), ":");
        st.nextToken();
        bClassName = st.nextToken();
        color = false;
    }

    /**
     * to draw the object
     */
    public void draw(Graphics g) {
        String tempString = string;
        if (bClass != null) {		// if connected to blueJ
            tempString = string + " : " + bClassName;
        }
        // Text is centred in the box. With length 80 and a text width of 60 it starts 10 pixels
        // in; text wider than the box gets a negative offset.
        int f = g.getFontMetrics().stringWidth(tempString);

        if (startPoint != null && selected == false) {
            g.setColor(Color.black);
            // The color flag turns only the outline red; the name and its underline stay black.
            if (color) {
                g.setColor(Color.red);
                g.drawRect((int) startPoint.getX(), (int) startPoint.getY(), length, 40);
                g.setColor(Color.black);
            } else {
                g.drawRect((int) startPoint.getX(), (int) startPoint.getY(), length, 40);
            }
            g.drawString(tempString, (int) (startPoint.getX() + ((length - f) / 2)),
                    (int) (startPoint.getY() + 20));
            // The underline sits 5 pixels below the text baseline at y+20 and spans exactly the
            // text width.
            g.drawLine((int) (startPoint.getX() + ((length - f) / 2)), (int) (startPoint.getY() + 25),
                    (int) ((startPoint.getX() + ((length - f) / 2) + f)), (int) (startPoint.getY() + 25));
            lifeLine.draw(g);
        }
        if (startPoint != null && selected == true) {		// sequence object
            g.setColor(Color.red);
            g.drawRect((int) startPoint.getX(), (int) startPoint.getY(), length, 40);
            g.drawString(tempString, (int) (startPoint.getX() + ((length - f) / 2)),
                    (int) (startPoint.getY() + 20));
            g.drawLine((int) (startPoint.getX() + ((length - f) / 2)), (int) (startPoint.getY() + 25),
                    (int) ((startPoint.getX() + ((length - f) / 2) + f)), (int) (startPoint.getY() + 25));
            lifeLine.draw(g);
            // The handle is null until setEndPoint runs, so a selected object must have had its
            // end point set first.
            handle.draw(g);
        }
    }

    /**
     * when right-clicking on the object a menu appears
     */
    public void showMenu(Point point) {
        JPopupMenu seqObjMenu = new JPopupMenu();

        menuRename = new JMenuItem("rename");
        menuRename.addActionListener(this);
        seqObjMenu.add(menuRename);

        if (!hasDestroySymbol) {
            menuDestroySymbol = new JMenuItem("create destroy-symbol");
            menuDestroySymbol.addActionListener(this);
            seqObjMenu.add(menuDestroySymbol);
        }
        menuDelete = new JMenuItem("delete");
        menuDelete.addActionListener(this);
        seqObjMenu.add(menuDelete);

        seqObjMenu.show(drawingArea, (int) point.getX(), (int) point.getY());
    }

    /**
     * returns the state of the object
     *
     * @return MOVE_OBJECT if the object is going to be moved,
     * NORMAL if after the first click
     * INSERT if fist click not done yet
     */
    public int getNextState() {
        // A pending move takes priority over the placement states.
        if (move) {
            return CurrentState.MOVE_OBJECT;
        }
        if (startPoint == null) {
            return CurrentState.INSERT;
        }
        else {
            return CurrentState.NORMAL;
        }
    }

    /**
     * sets the endPoint of the object based on a default length
     * and calculates other points
     */
    public void setEndPoint(Point point) {
        // The point argument is not used. The box is always length wide and 40 high. With
        // startPoint (100,50) and length 80, endPoint is (180,90), the life line runs from
        // (140,95) to (140,450) and the handle is at (140,50).
        endPoint = new Point((int) startPoint.getX() + length, (int) startPoint.getY() + 40);
        lifeLine.setStartPoint(new Point((int) (startPoint.getX() + (length / 2)),
                (int) (startPoint.getY() + 45)));
        lifeLine.setEndPoint(new Point((int) (startPoint.getX() + (length / 2)), (int) startPoint.getY() + 400));
        handle = new Handle(new Point((int) startPoint.getX() + (length / 2), (int) startPoint.getY()));
    }

    /**
     * selects an appropriate action when needed (abstract actionPerformed is overridden)
     */
    public void actionPerformed(ActionEvent aE) {
        // The menu items are rebuilt on every showMenu, so only events from the latest menu match
        // here.
        if (aE.getSource() == menuRename) {
            changeName();
        }

        if (aE.getSource() == menuDestroySymbol) {
            // This is checked again because the symbol may have been created since the menu was
            // shown.
            if (!hasDestroySymbol) {
                createDestroySymbol();
            }
        }

        if (aE.getSource() == menuDelete) {
            delete();
        }

    }

    /**
     * changes the name of the object and modifies the instances box if the new
     * String takes more or less space horizontally
     */
    public void changeName() {
        String name = JOptionPane.showInputDialog(drawingArea, "Write the name",
                getString());
        if (name == null) {
            name = string;
        }
        if (name != null) {
            int newLength = 0;
            if ((drawingArea.getSeqDiagramEditor()).isConnectedToBlueJ()) {
                // This width includes " : " and the class name when connected to BlueJ, matching
                // the text draw shows for a linked class.
                newLength = drawingArea.getGraphics().getFontMetrics().stringWidth(name + " : " + bClassName);
            } else {
                newLength = drawingArea.getGraphics().getFontMetrics().stringWidth(name);
            }

            if (newLength > length) {
                // Text wider than 190 is refused and nothing is renamed, since this returns before
                // modifyString.
                if (newLength > 190) {
                    JOptionPane.showMessageDialog(drawingArea, "The name is too long.\n" +
                            "Choose a shorter name.");
                    return;
                }
                // The box grows equally on both sides with 4 pixels of padding each side. With
                // length 80 and width 120, moveX is 24 and the length becomes 128, so the centre
                // stays put.
                int moveX = ((newLength - length) / 2) + 4;
                startPoint = new Point((int) (startPoint.getX() - moveX), (int) startPoint.getY());
                endPoint = new Point((int) (endPoint.getX() + moveX), (int) endPoint.getY());
                length = newLength + 8;
                handle = new Handle(new Point((int) startPoint.getX() + (length / 2), (int) startPoint.getY()));
            } else {
                if (length > 80) {
                    if (length > newLength) {
                        if (newLength > 80) {
                            // With length 128 and width 100, moveX is 10 and the length becomes
                            // 108, keeping the centre.
                            int moveX = ((length - newLength) / 2) - 4;
                            startPoint = new Point((int) (startPoint.getX() + moveX), (int) startPoint.getY());
                            endPoint = new Point((int) (endPoint.getX() - moveX), (int) endPoint.getY());
                            length = newLength + 8;
                            handle = new Handle(new Point((int) startPoint.getX() + (length / 2), (int) startPoint.getY()));
                        } else {
                            // The box never shrinks below its default width of 80.
                            int moveX = (length - 80) / 2;
                            startPoint = new Point((int) (startPoint.getX() + moveX), (int) startPoint.getY());
                            endPoint = new Point((int) (endPoint.getX() - moveX), (int) endPoint.getY());
                            length = 80;
                            handle = new Handle(new Point((int) startPoint.getX() + (length / 2), (int) startPoint.getY()));
                        }
                    }
                }
            }

            modifyString(name);
            // The creation message must end at the box's new left edge, 10 below where the message
            // starts.
            if (hasCreationMessage) {
                Message tempMessage = null;
                for (int i = 0; i < messageList.size(); i++) {
                    tempMessage = (Message) messageList.elementAt(i);
                    if (tempMessage.getIsCreateMessage()) {
                        break;
                    }
                }
                tempMessage.endPoint = new Point(
                        (int) startPoint.getX(),
                        (int) tempMessage.getStartPoint().getY() + 10);
                tempMessage.getEndPoint();
            }
            drawingArea.repaint();
        }
    }

    /**
     * sets the next state depending on the mouse presses
     */
    public void setNextState(Point point) {
        // A click on the handle toggles move mode; any other click ends it.
        if (handle.isClickedOn(point) && move == false) {
            move = true;
        } else if (handle.isClickedOn(point) && move == true) {
            move = false;
        } else {
            move = false;
        }
    }

    /**
     * returns the number of objects
     * yes this is correct
     */
    public int getNrOfObjects() {
        // This counter is static, so it counts every SequenceObject constructed, not just this
        // one.
        return nrOfObjects;
    }

    /**
     * sets the name of the class instantiated by the object
     */
    public void setBClassName(String name) {
        bClassName = name;
    }

    /**
     * returns the name of the instantiated class
     */
    public String getBClassName() {
        return bClassName;
    }

    /**
     * returns the length of the instance box
     */
    public int getLength() {
        return length;
    }

    /**
     * sets the length of the instance box
     */
    public void setLength(int lngth) {
        length = lngth;
    }

    public void setColor(boolean col) {
        color = col;
    }


}
