package se.melsanor.cs.SequenceDiagramEditor;

import bluej.extensions.BClass;
import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;
import bluej.extensions.PackageNotFoundException;
import bluej.extensions.ProjectNotOpenException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class SeqDiagramEditor extends JFrame implements ActionListener,WindowListener{

    //Stuff for the toolbar
    private JButton actor,object,message,notes;
    
    //Items from the menu
    private JMenuItem openMenuItem,saveMenuItem,saveAsMenuItem,
    closeMenuItem,quitMenuItem,helpMenuItem,aboutMenuItem;
    /**
     * blueJModeMenuItem stays null when there is no BlueJ. Comparing an event source with null is
     * just false, so the dispatch still works.
     */
    private JCheckBoxMenuItem blueJModeMenuItem,returnMessagesMenuItem;
    
    
    //The part where drawings are displayed
    private DrawingArea drawingArea;
    
    private Document document;


    
    
    //Stuff to support Blue J
    private BlueJ bluej;
    /**
     * This can be false while bluej is non-null after the mode is switched off. Exiting the
     * program depends on bluej, while file dialogs and object creation depend on this flag.
     */
    private boolean connectedToBlueJ;
    private boolean showReturnMessages;

    
    
    private JDialog classdialog;
    private JComboBox classList;
    private JButton classOk,classCancel;
    
    //Temporary container for classes
    private BClass[] classes;
    

    //FileChooser to open and save diagram files
    private JFileChooser fileChooser;

    
    private JTextArea noteText;
    private JButton noteOK,noteClose;
    private JFrame noteWindow;

    



    //Constructor to be used if connected to Blue J
    public SeqDiagramEditor(BlueJ bluej){
	// The bluej field must be set before createToolBar and createMenu run, because both test it
	// for null to pick the DrawingArea constructor and to decide whether the BlueJ-mode item
	// exists.
	super("Sequence Diagram Editor");
	this.addWindowListener(this);
	// windowClosing decides whether the frame goes, so a cancelled save prompt keeps it
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	this.bluej = bluej;
	connectedToBlueJ = true;
	showReturnMessages = true;
	this.setSize(800,550);
	this.createToolBar();
	this.createMenu();
	this.show();
	
    }
    
    
    // Constructor to be used if not connected to BlueJ
    public SeqDiagramEditor(){
	super("Sequence Diagram Editor");
	this.addWindowListener(this);
	// windowClosing decides whether the frame goes, so a cancelled save prompt keeps it
	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	bluej = null;
	connectedToBlueJ = false;
	showReturnMessages = true;
	this.setSize(800,550);
	this.createToolBar();
	this.createMenu();
	this.show();

    }
    
    
    

    
    //Creates the toolbar
    private void createToolBar(){

	ActorIcon actImg =  new ActorIcon();
	ObjectIcon obImg = new ObjectIcon();
	MessageIcon messImg = new MessageIcon();
	NoteIcon drawingImg = new NoteIcon();

	
	actor = new JButton(actImg);
	JLabel actorText = new JLabel("actor");
	actor.setBackground(Color.white);
	actor.setPreferredSize(new Dimension(50,50));

	
	object = new JButton(obImg);
	JLabel objectText = new JLabel("object");
	object.setBackground(Color.white);
	object.setPreferredSize(new Dimension(50,50));

	
	message = new JButton(messImg);
	JLabel messageText = new JLabel("message");
	message.setBackground(Color.white);
	message.setPreferredSize(new Dimension(50,50));

	
	notes = new JButton(drawingImg);
	JLabel notesText = new JLabel("notes");
	notes.setBackground(Color.white);
	notes.setPreferredSize(new Dimension(50,50));

	
	Container cp = this.getContentPane();
	cp.setLayout(new BorderLayout());
	Box b = new Box(BoxLayout.Y_AXIS);
	b.setBackground(Color.lightGray);
	b.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	
	b.add(Box.createRigidArea(new Dimension(5,15)));
	actor.setAlignmentX(0.5f);
	b.add(actor);
	actorText.setAlignmentX(0.5f);
	b.add(actorText);
	b.add(Box.createRigidArea(new Dimension(5,15)));
	
	object.setAlignmentX(0.5f);
	b.add(object);
	objectText.setAlignmentX(0.5f);
	b.add(objectText);
	b.add(Box.createRigidArea(new Dimension(5,15)));
	
	message.setAlignmentX(0.5f);
	b.add(message);
	messageText.setAlignmentX(0.5f);
	b.add(messageText);
	
	// Glue takes the leftover height, so the notes button sits at the bottom of the toolbar.
	b.add(Box.createGlue());
	notes.setAlignmentX(0.5f);
	b.add(notes);
	notesText.setAlignmentX(0.5f);
	b.add(notesText);
	b.add(Box.createRigidArea(new Dimension(5,15)));

	
	//Create the drawing area
	if (bluej == null){
	    drawingArea = new DrawingArea(this);
	}
	else{
	    drawingArea = new DrawingArea(bluej, this);
	}
	drawingArea.setBackground(Color.white);
	JScrollPane drawingPanel =new JScrollPane(drawingArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS ,
						  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	// Larger than the 800x550 frame, so the always-visible scroll bars have something to scroll.
	drawingArea.setPreferredSize(new Dimension(700,600));
	cp.add(b, BorderLayout.WEST);
	cp.add(drawingPanel, BorderLayout.CENTER);
	
	object.addActionListener(this);
	message.addActionListener(this);
	actor.addActionListener(this);
	notes.addActionListener(this);
	
    }

    
     
    //Creates the menu
    private void createMenu(){	 
	JMenuBar menu = new JMenuBar();
	this.setJMenuBar(menu);
	JMenu file = new JMenu("File");
	JMenu option = new JMenu("Option");
	JMenu help = new JMenu("Help");
	
	menu.add(file);
	menu.add(option);
	// Glue pushes the Help menu to the right end of the bar.
	menu.add(Box.createHorizontalGlue());
	menu.add(help);

	openMenuItem = new JMenuItem("Open");
	openMenuItem.setMnemonic(KeyEvent.VK_O);
	openMenuItem.setAccelerator(KeyStroke.getKeyStroke(
							    KeyEvent.VK_O ,
							    ActionEvent.CTRL_MASK));
	
	saveMenuItem = new JMenuItem("Save", KeyEvent.VK_S);
	saveMenuItem.setMnemonic(KeyEvent.VK_S);
	saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(
							    KeyEvent.VK_S ,
							    ActionEvent.CTRL_MASK));
	
	saveAsMenuItem = new JMenuItem("Save as");

	closeMenuItem = new JMenuItem("Close");
	closeMenuItem.setMnemonic(KeyEvent.VK_W);
	closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(
							    KeyEvent.VK_W ,
							    ActionEvent.CTRL_MASK));
	
	quitMenuItem = new JMenuItem("Quit");
	quitMenuItem.setMnemonic(KeyEvent.VK_Q);
	quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(
							    KeyEvent.VK_Q ,
							    ActionEvent.CTRL_MASK));
	
	file.add(openMenuItem);
	file.add(saveMenuItem);
	file.add(saveAsMenuItem);
	file.add(closeMenuItem);
	file.add(quitMenuItem);
	
	if(bluej != null){
	    blueJModeMenuItem = new JCheckBoxMenuItem("BlueJ-mode");
	    option.add(blueJModeMenuItem);
	    blueJModeMenuItem.setSelected(true);
	}
	
	returnMessagesMenuItem = new JCheckBoxMenuItem("Show return-messages");
	option.add(returnMessagesMenuItem);
	returnMessagesMenuItem.setSelected(true);
	
	helpMenuItem = new JMenuItem("Help");
	
	aboutMenuItem = new JMenuItem("About");
	help.add(helpMenuItem);
	help.add(aboutMenuItem);
						    
	
	
	openMenuItem.addActionListener(this);
	saveMenuItem.addActionListener(this);
	saveAsMenuItem.addActionListener(this);
	closeMenuItem.addActionListener(this);
	quitMenuItem.addActionListener(this);
	if(bluej != null){
	    blueJModeMenuItem.addActionListener(this);
	}
	returnMessagesMenuItem.addActionListener(this);
	helpMenuItem.addActionListener(this);
	aboutMenuItem.addActionListener(this);
    }
    
    
    
    //Actions that handles button-events and selection of menu-items
    public void actionPerformed(ActionEvent e){
	
	
	//If the drawing is in any state other than NORMAL or CHANGE
	if(drawingArea.getCurrState().getCurrentState() != CurrentState.NORMAL &&
	   drawingArea.getCurrState().getCurrentState() != CurrentState.CHANGE){
	    
	    //If the entity is a message, it shall be removed
	    if(drawingArea.getCurrentEntity() instanceof Message){
		// The message is detached from both end entities before it leaves the drawing list, so
		// neither entity keeps a reference to it. Either end may still be null.
		Message m = (Message)drawingArea.getCurrentEntity();
		
		//Remove the message from the objects that were connected to it
		if(m.getStartEntity() != null){
		    m.getStartEntity().deleteMessage(m);
		}
		if(m.getEndEntity() != null){
		    m.getEndEntity().deleteMessage(m);
		}

		drawingArea.getDrawingObjects().remove(m);

		
	    }
	    
	    //Repaint the screen
	    drawingArea.repaint();
	}
	
	
	if (e.getSource() == object){
	    
	    //If SeqDiagramEditor is not connected to BlueJ
	    if(!connectedToBlueJ){
		SequenceObject object = new SequenceObject(drawingArea);
		// Standalone objects are named "objectN:". BlueJ objects are named "objectN" and then get
		// changeName with the chosen class.
		object.modifyString("object"+object.getNrOfObjects()+":");
		drawingArea.addClassEntity(object);
	    }
	    
	    // If SeqDiagramEditor is connected to BlueJ
	    else if (connectedToBlueJ){
		BPackage currPackage = bluej.getCurrentPackage();
		// Without an open BlueJ package there are no classes to choose from, so no object is
		// created.
		if (currPackage == null){
		    JOptionPane.showMessageDialog(drawingArea,"There is no open project in BlueJ\n" +
						  "You have to open a project or change the\n" +
						  "option for connecting this sequence diagram\n" +
						  "to a BlueJ-project");
		    return;
		}
		
		//Let user choose a class
		chooseClass(currPackage);
	    }
	}
	
	else if (e.getSource() == message){
	   // Messages need an object or actor to connect to. Mouse motion tracking is turned on to
	   // place the new message.
	   if(drawingArea.nrOfObjects>0){ 
	    Message message = new Message(drawingArea);
	    drawingArea.addEntity(message);
	    drawingArea.addMouseMotionListener(drawingArea);
	   }
	   else {
	       JOptionPane.showMessageDialog(drawingArea,"Before creating a message at least\n one object or actor has to excist");
	   }
	   
	}
	
	else if (e.getSource() == actor){
	    Actor actor = new Actor(drawingArea);
	    drawingArea.addClassEntity(actor);
	}
	
	else if (e.getSource() == notes){
	    takeNotes();
	}
	
	//FILE-OPEN
	else if (e.getSource() == openMenuItem){
	    // Asks only when there is a current file or something has been drawn.
	    if(drawingArea.getCurrentFile() != null || drawingArea.getDrawingObjects().size()>0){
		int n = JOptionPane.showConfirmDialog(this,
						      "Do you want to save this sequence\n" +
						      "diagram before opening a new?");
		// CANCEL keeps the drawing, and so does a YES whose save fails or is cancelled
		if(n == JOptionPane.CANCEL_OPTION){
		    return;
		}
		File file = drawingArea.getCurrentFile();
		if(n ==  JOptionPane.YES_OPTION){
		    if(file != null){
			try {
			    drawingArea.saveToFile(file);
			} catch (FileNotFoundException e2) {
			    e2.printStackTrace();
			    return;
			}
		    }
		    else if( file == null){
			if(!this.saveAs()){
			    return;
			}
		    }
		}
	    }
	    // NO or a closed dialog clears the drawing before the chooser opens, and a cancelled
	    // chooser leaves the editor empty.
	    drawingArea.clear();
	    
	    this.open();
	}
	
	
	//FILE-SAVE
	else if (e.getSource() == saveMenuItem){
	    File file = drawingArea.getCurrentFile();
	    if(file != null){
		try {
		    drawingArea.saveToFile(file);
		} catch (FileNotFoundException e2) {
		    e2.printStackTrace();
		}
	    }
	    else if( file == null){
		this.saveAs();
	    }
	}
	
	//FILE-SAVE AS
	else if (e.getSource() == saveAsMenuItem){
	    this.saveAs();
	}
	

	//FILE-CLOSE
	else if (e.getSource() == closeMenuItem){
	    
	    //Lets user save the file before closing
	    boolean close = this.closeAndExit();
	    // closeAndExit is false only when the user cancelled, and then the diagram is kept.
	    if(!close){
		return;
	    }
	 
	    drawingArea.clear();
	}
	
	//FILE-QUIT
	else if (e.getSource() == quitMenuItem){
	    
	    //Lets user save the file if there was made changes before closing
	    if(drawingArea.getCurrentFile() != null || 
	       drawingArea.getDrawingObjects().size()>0){
		boolean close = this.closeAndExit();
		if(!close){
		    return;
		}
	    }
	    
	    // Under BlueJ the editor shares the JVM with BlueJ, so it only disposes its own frame
	    // instead of calling System.exit.
	    if(bluej == null){
		System.exit(0);
	    }
	    else{
		this.dispose();
	    }
	}
	
	
	//MODE-CHANGE -- CHANGE MODE
	else if (e.getSource() ==blueJModeMenuItem){
	    
	    //Lets the user save a file if changes are made
	    File file = null;
	    if(drawingArea.getCurrentFile() != null || 
	       drawingArea.getDrawingObjects().size()>0){
		int n = JOptionPane.showConfirmDialog(this,
						      "Do you want to save this sequence\n" +
						      "diagram before changing mode?");
		boolean keep = n == JOptionPane.CANCEL_OPTION;
		if(n == JOptionPane.YES_OPTION){
		    file = drawingArea.getCurrentFile();
		    if(file != null){
			try {
			    drawingArea.saveToFile(file);
			} catch (FileNotFoundException e2) {
			    e2.printStackTrace();
			    keep = true;
			}
		    }
		    else if( file == null){
			keep = !this.saveAs();
		    }
		}
		// CANCEL, or a YES whose save fails or is cancelled, keeps the mode and the drawing; the
		// checkbox has already toggled, so it is set back.
		if(keep){
		    blueJModeMenuItem.setSelected(connectedToBlueJ);
		    return;
		}
	    }
		
	    // The checkbox has already toggled when this event fires, so isSelected is the new mode.
	    // NO or a closed dialog clears the drawing.
	    if(blueJModeMenuItem.isSelected()){
		drawingArea.clear();
		connectedToBlueJ = true;
	    }

	    else{
		drawingArea.clear();
		connectedToBlueJ = false;   
	    }
	}
	
	//CHANGE HIDE / SHOW RETURN MESSAGES
	else if (e.getSource() == returnMessagesMenuItem){
	    // This flag and the checkbox both start true and flip together only as long as this
	    // handler is the only thing changing them. Showing again also rearranges the return
	    // messages.
	    if (showReturnMessages == true){
		showReturnMessages = false;
		drawingArea.hideReturnMessages();
	    }
	    else{
		showReturnMessages = true;
		drawingArea.showReturnMessages();
		// Runs after showReturnMessages so the arrangement covers the messages that were just made
		// visible.
		drawingArea.arrangeReturnMessages();
	    }
	}
	
	
	//HELP
	else if (e.getSource() == helpMenuItem){
	    System.out.println("Asked for help");
	}
	
	else if (e.getSource() == aboutMenuItem){
	    System.out.println("Asked to know about the system");
	}
	

	//SELECTS A JAVA CLASS
	else if (e.getSource() == classOk){
	    // The combo box was built from the classes array in the same order, so a list index is
	    // also an index into classes.
	    int index = classList.getSelectedIndex();
	    
	    SequenceObject object = new SequenceObject(drawingArea, classes[index]);
	    classdialog.dispose();
	    
	    object.modifyString("object"+object.getNrOfObjects());
	  
	    drawingArea.addClassEntity(object);
	    object.changeName();
	}
	
	
	else if (e.getSource() == classCancel){
	    classdialog.dispose();
	}
	
	//NOTE
	else if (e.getSource() == noteOK){
	    // Save stores the text in the drawing area but leaves the window open. Close discards any
	    // text not saved first.
	    String note = noteText.getText();
	    drawingArea.setNoteFile(note);
	}
	
	else if (e.getSource() == noteClose){
	    noteWindow.dispose();

	}


    }

    //Enables user to write notes to the diagram
    private void takeNotes(){
	// Each call builds a new window and replaces the note fields, so only the newest window's
	// buttons match noteOK and noteClose.
	String note = drawingArea.getNoteFile();
	noteText = new JTextArea(note);
	noteText.setPreferredSize(new Dimension(300,400));
	noteOK = new JButton("Save");
	noteOK.setSize(new Dimension(20,20));
	noteOK.setBackground(Color.white);
	noteOK.addActionListener(this);
	noteClose = new JButton("Close");
	noteClose.setSize(new Dimension(20,20));
	noteClose.setBackground(Color.white);
	noteClose.addActionListener(this);
	
	JPanel buttons = new JPanel(new FlowLayout());
	buttons.add(noteClose);
	buttons.add(noteOK);
	
	
	noteWindow = new JFrame("Notes");
	Container cp = noteWindow.getContentPane();
	cp.setLayout(new BorderLayout());
	cp.add(noteText,BorderLayout.CENTER);
	cp.add(buttons,BorderLayout.SOUTH);
	noteWindow.setSize(400,500);
	noteWindow.setLocation(50,50);
	noteWindow.show();
    }

    private void chooseClass(BPackage bp){
	classes = null;
	String[] result = null;

	
	// The dialog is modal, so show at the end blocks until OK or cancel disposes it. Its
	// GridLayout has three rows: label, list and buttons.
	classdialog = new JDialog(this,"class chooser",true);
	classdialog.getContentPane().setLayout(new GridLayout(3,1));

	JLabel classText = new JLabel("Choose a class in the list");
	classOk = new JButton("OK");
	classOk.setBackground(Color.WHITE);
	classCancel = new JButton("cancel");
	classCancel.setBackground(Color.WHITE);
	
	
	//Get the classes
	try {
	   classes = bp.getClasses();
	   if(classes.length == 0){
	       JOptionPane.showMessageDialog(drawingArea,"The package has no classes");
	       return;
	   }
	   
	   //Checks that all classes are compiled
	   for (int i = 0; i<classes.length;i++){
	     if(!classes[i].isCompiled()){
		 JOptionPane.showMessageDialog(drawingArea,"All classes has to be compiled");
		 return;
	     }
	   }
	   result = new String[classes.length];
	   for(int i = 0; i<classes.length;i++){
	       // Keeps the second ':'-separated token of each class's toString, so "a:b" gives "b". A
	       // string without a ':' makes nextToken throw NoSuchElementException.
	       StringTokenizer st = new StringTokenizer(classes[i].toString(),":");
	       st.nextToken();
	       result[i] = st.nextToken();
	   }
	   
	}catch (ProjectNotOpenException e) {
	    e.printStackTrace();
	    return;
	}catch (PackageNotFoundException e) {
	    e.printStackTrace();
	    return;
	}

	classList = new JComboBox(result);
	classList.setSelectedIndex(0);
	classList.addActionListener(this);
	classOk.addActionListener(this);
	classCancel.addActionListener(this);
	
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(classOk);
	buttonPanel.add(classCancel);

	

	classdialog.getContentPane().add(classText);
	classdialog.getContentPane().add(classList);
	classdialog.getContentPane().add(buttonPanel);
	classdialog.setSize(200,150);
	Point editorLocation = this.getLocation();
	// Places the dialog 200 pixels right of and below the editor's top-left corner.
	classdialog.setLocation((int)editorLocation.getX() + 200,(int)editorLocation.getY()+200);
	classdialog.show();
    }
    
    //Enables the user to choose a file to save the sequence diagram into when
    //connected to bluej package
    private File blueJFileSaveChooser(){
	String type =null;
	String name = JOptionPane.showInputDialog(drawingArea,"Write the name for the file");
	if (name == null){
	    return null;
	}
	else if (name.equals("")){
	    return null;
	}
	
	//Find out if there is a mark in the text
	int mark = name.lastIndexOf('.');

	// mark > 0 ignores a leading dot and mark < length-1 ignores a trailing one. "diagram" becomes
	// "diagram.sd", "a.txt" becomes "a.txt.sd", "b.SD" stays as typed, and ".sd" has no type here,
	// so it becomes ".sd.sd".
	if (mark > 0 && mark < name.length()-1){
	    type = name.substring(mark+1).toLowerCase();
	}
	
	//If there was no type; add a standard type
	if (type == null){
	    name =name+".sd"; 
	}
	//If the user gave another file-type the type should be added 
	else if(!type.equals("sd")){
	    name =name+".sd";
	}
	
	// The .sd file is placed in the current package directory. If the package lookup throws, null
	// is returned and nothing is saved.
	BPackage currentPackage = bluej.getCurrentPackage();
	if (currentPackage == null){
	    JOptionPane.showMessageDialog(this,"There is no open \nproject in Bluej");
	    return null;
	}
	try {
	    return new File(currentPackage.getDir(),name);
	} catch (ProjectNotOpenException e) {
	    e.printStackTrace();
	} catch (PackageNotFoundException e) {
	    e.printStackTrace();
	}
	
	return null;
    }
    
    
    //FILE-SAVE AS in case not connected to bluej
    private File fileSaveChooser(){
	//Creates a dialog and adds the fileChooser to it
	JDialog dialog = new JDialog(this,"fileChooser",true);
	fileChooser = new JFileChooser();
	fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	int chooserFeedback = fileChooser.showSaveDialog(dialog);
	if(chooserFeedback == JFileChooser.APPROVE_OPTION){
	    File file = fileChooser.getSelectedFile();
	    // Any extension other than "sd" is kept and ".sd" is appended in the same directory, so
	    // "notes.txt" becomes "notes.txt.sd".
	    String fileType =SDFilter.getExtension(file);
	    
	    //If there is no filetype given, the file gets the filetype .sd
	    if(fileType == null){
		return new File(file.getParentFile(),file.getName()+".sd");
	    }
	    //else if the file has the right filetype it should be accepted otherwise
	    //we add the right filetype and create a new file
	    else {
		if(fileType.equals("sd")){
		    return file;
		}
		//Force the correct filetype on the file
		else{
		    return new File(file.getParentFile(),file.getName()+".sd");
		}
	    }
	}
	return null;
    }
    
    


    
    //FILE-OPEN in case of using BlueJ
    private File blueJOpenFileChooser(File file){
	//Creates a dialog and adds the fileChooser to it
	JDialog dialog = new JDialog(this,"fileChooser",true);
	// Starts in the package directory. Files with another extension are rejected with a message
	// even if picked.
	fileChooser = new JFileChooser(file);
	
	
	fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	SDFilter filter = new SDFilter();
	filter.setDirectorySearch(false);
	fileChooser.setFileFilter(filter);
	int chooserFeedback = fileChooser.showOpenDialog(dialog);
	if(chooserFeedback == JFileChooser.APPROVE_OPTION){
	    File newFile = fileChooser.getSelectedFile();
	    String fileType =SDFilter.getExtension(newFile);
	    
	    //Only files without extension or with the .sd extension can be opened
	    if(fileType ==null || fileType.equals("sd")){
		return newFile;

	    }
	    else{
		JOptionPane.showMessageDialog(this, "You can not open this file");
		return null;
	    }
	    
	}
	return null;
    }
    
    //FILE-OPEN in case of NOT using BlueJ
    private File fileOpenChooser(){
	//Creates a dialog and adds the fileChooser to it
	JDialog dialog = new JDialog(this,"fileChooser",true);
	fileChooser = new JFileChooser();
	fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	SDFilter filter = new SDFilter();
	// Unlike the BlueJ chooser, the filter here also lets the user browse directories.
	filter.setDirectorySearch(true);
	fileChooser.setFileFilter(filter);
	int chooserFeedback = fileChooser.showOpenDialog(dialog);
	if(chooserFeedback == JFileChooser.APPROVE_OPTION){
	    File newFile = fileChooser.getSelectedFile();
	    String fileType =SDFilter.getExtension(newFile);
	    
	    //Only files without extension or with the .sd extension can be opened
	    if(fileType ==null || fileType.equals("sd")){
		return newFile;
	    }
	    else{
		JOptionPane.showMessageDialog(this, "You can not open this file");
		return null;
	    }
	}
	return null;
    }
    
    //Exits the program when the frame was not created from BlueJ
    public void windowClosed(WindowEvent e) {
	if(bluej == null){
	    System.exit(0);
	}
    }
    
    
    public void windowClosing(WindowEvent e) {
	//Lets user save the file if there was made changes before closing
	if(drawingArea.getCurrentFile() != null || 
	   drawingArea.getDrawingObjects().size()>0){
	    boolean close = closeAndExit();
	    if(!close){
		return;
	    }
	}
	// Disposing fires windowClosed, which ends the JVM only when running without BlueJ.
	this.dispose();
	
    }
    
    
   //Lets the user save a file; true when it was saved
    private boolean saveAs(){
		File file =null;
		if(!connectedToBlueJ){
		    file = fileSaveChooser();
		}
		
		else if(connectedToBlueJ){
		    file = blueJFileSaveChooser();
		}
		
		
		// A null file means the user gave no name or cancelled, so nothing is saved and no message
		// is shown.
		if(file != null){
		    try {
			drawingArea.saveToFile(file);
			return true;
		    } catch (FileNotFoundException e2) {
			e2.printStackTrace();
		    }
		}
		return false;
	    }
    
    
    
    //Opens a file
    private void open(){
	if(!connectedToBlueJ){
	    File openFile = fileOpenChooser();
	    // A typed name that does not exist is skipped silently.
	    if(openFile != null && openFile.exists()){
		try {
		    drawingArea.openFromFile(openFile);
		} catch (ParserConfigurationException e) {
		    e.printStackTrace();
		}
	    }
	}
	else if(connectedToBlueJ){
	    BPackage currPackage = bluej.getCurrentPackage();
	    if (currPackage == null){
		JOptionPane.showMessageDialog(this,"There is no open \nproject in Bluej");
		return;
	    }
	    
	    try {
		File home = currPackage.getDir();
		if(home.isDirectory()){
		    File openFile = blueJOpenFileChooser(home);
		    if(openFile != null && openFile.exists()){
			drawingArea.openFromFile(openFile);
		    }
		}
		else{
		    JOptionPane.showMessageDialog(this,"An error occured when trying"+
						  "\n to open the file.");
		}
	    } catch (ProjectNotOpenException e) {
		e.printStackTrace();
	    } catch (PackageNotFoundException e) {
		e.printStackTrace();
	    } catch (ParserConfigurationException e) {
		e.printStackTrace();
	    }
	}
    }
    
    
    
    //Enables user to save an existing diagram before exiting the program
    private boolean closeAndExit(){
	int n = JOptionPane.showConfirmDialog(drawingArea,"Do you want to save this sequence \n diagram before closing?");
	// CANCEL keeps the diagram open, and so does a YES whose save fails or is cancelled. NO and
	// closing the dialog (CLOSED_OPTION) return true.
	if(n ==  JOptionPane.CANCEL_OPTION){
	    return false;
	}
	else{
	    File file = drawingArea.getCurrentFile();
	    
	    if(n ==  JOptionPane.YES_OPTION){
		if(file != null){
		    try {
			drawingArea.saveToFile(file);
		    } catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return false;
		    }
		}
		else if( file == null){
		    return this.saveAs();
		}
	    }
	}
	return true;
    }
    
    public boolean isConnectedToBlueJ() {
	return connectedToBlueJ;
    }
    
    /**
     * This changes only the flag. It does not update the BlueJ-mode checkbox or clear the drawing.
     */
    public void setIsConnectedToBlueJ(boolean connectedToBlueJ) {
	this.connectedToBlueJ = connectedToBlueJ;
    }
    
    public boolean getShowReturnMessages() {
	return showReturnMessages;
    }
    
    /**
     * WindowListener requires this method; nothing is done on activation.
     */
    public void windowActivated(WindowEvent e) {
	
    }
    
    public void windowDeactivated(WindowEvent e) {
	
    }
    
    public void windowDeiconified(WindowEvent e) {
	
    }
    
    public void windowIconified(WindowEvent e) {
	
    }
    
    public void windowOpened(WindowEvent e) {
	
    }
    
    
}
