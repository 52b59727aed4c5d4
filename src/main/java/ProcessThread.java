import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.StyledDocument;

/**
 * Thread-class for executing and controlling system processes.
 * It encapsulates a graphical monitor window that shows the status
 * of the current process. The user can destroy a process via the
 * button of the window.
 */
public class ProcessThread extends Thread implements ActionListener
{
	Editor editor;	
	String[] command;
	String[] environment;
	File workingDirectory;
	
	// StreamCopier for Error- and Input-Stream writing to StringBuffer
	StreamCopier 		stdErrReader;
	StreamCopier 		stdOutReader;

	JFrame   processWindow;
	JTextArea outputArea;
	JButton   destroyButton;

	boolean   destroyRequested;
	
	// counter for timeout in seconds - the process is destroyed when it reaches 0
	long remainingSeconds;

	// Color to highlight Error lines in tabs
	private Color errorColor = new Color(255,200,200);


	// Constructor
	public ProcessThread(boolean hidden, Editor editor, String[] command, String[] environment, File workingDirectory)
	{
		this.editor           = editor;
		this.command          = command;
		this.environment      = environment;
		this.workingDirectory = workingDirectory;
		destroyRequested	  = false;
		stdErrReader          = null;
		stdOutReader          = null;
		remainingSeconds      = Long.MAX_VALUE;
		processWindow         = null;

		// don't create a process monitor window in hidden mode
		if ( !hidden )
			createWindow();
	}


	/**
	 * Create a graphical monitor window for the current process
	 */
	private void createWindow()
	{
		processWindow = new JFrame();
		processWindow.setDefaultCloseOperation(processWindow.DO_NOTHING_ON_CLOSE);
		Container contentPane = processWindow.getContentPane();

		String s = "Executing program...\n\n";
		for (int i=0; i<command.length; i++)
			s += command[i] + " ";
		outputArea = new JTextArea(s,5,1);

		destroyButton = new JButton("Destroy Process");
		destroyButton.addActionListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(outputArea,  BorderLayout.CENTER);
		panel.add(destroyButton, BorderLayout.SOUTH);

		contentPane.add(panel, BorderLayout.CENTER);

		processWindow.setTitle("Programm-Manager");
		Rectangle r = editor.frame.getBounds();
		processWindow.setBounds(r.x, r.y, 320, 140);
		processWindow.setVisible(true);
	}


	/**
	* Thread-method for execution: requires the monitor window and
	* executes the process without timeout.
	*/
	public void run()
	{
		if ( processWindow==null )
		{
			JOptionPane.showMessageDialog(null, "Error: ExeThread.run()\n");
			return;
		}
		remainingSeconds = Long.MAX_VALUE;
		execute();
	}


	/**
	 * Execute the process with the specified timeout-period.
	 * @param timeout timeout in seconds
	 */
	public void runWithTimeout(long timeout)
	{
		remainingSeconds = timeout;
		execute();
	}


	/**
	* ActionListener: user wants to destroy process
	*/
	public void actionPerformed(ActionEvent e)
	{
		destroyRequested = true;
	}


	/**
	* Set new text to be shown in the window.
	* Ignore when running in hidden mode.
	* @param s text to set
	*/
	public void setOutputText(String s)
	{
		if ( processWindow!=null )
			outputArea.setText(s);
	}


	/**
	* Set new label for the button.
	* Ignore when running in hidden mode.
	* @param s label for the button, e.g. "OK" to indicate that
	* process has terminated.
	*/
	public void setButtonText(String s)
	{
		if ( processWindow!=null )
			destroyButton.setText(s);
	}


	/**
	 * Execute the given process immediate.
	 */
	public void execute()
	{
		String program = command[0];
		int returnValue;

		Runtime run = Runtime.getRuntime();
		run.freeMemory();
		run.totalMemory();
		Process p = null;

		try
		{
			StringBuffer errBuffer = new StringBuffer();
			StringBuffer outBuffer = new StringBuffer();
			// Do we have a working directory for the execution of process?
			// if dir=null java takes current dir
			p = run.exec(command, environment, workingDirectory);

			long startTime = System.currentTimeMillis();

			// get errors while process is running
			stdErrReader = new StreamCopier(p.getErrorStream(), errBuffer);
			stdOutReader = new StreamCopier(p.getInputStream(), outBuffer);
			stdErrReader.start();
			stdOutReader.start();

			returnValue = -9999;
			while( !destroyRequested && returnValue==-9999  )
			{
				// wait a second, then update output message
				try		{	this.sleep(1000);		}
				catch(Exception e) { };

				// check for termination of subprocess
				try
				{
					returnValue = p.exitValue();
				}
				catch (IllegalThreadStateException ex) {
					// process still running, when exit-value isn't available
					returnValue = -9999;
				}

				// calculate seconds from startTime
				long currentTime = System.currentTimeMillis();
				long seconds = (currentTime - startTime)/1000;

				setOutputText( "Programm \"" + program + "\" runs...\n\n" +
				               "Time elapsed: \t"    + seconds               + "s\n" +
				               "Error-Stream: \t"    + stdErrReader.getLength() + "\n" +
				               "Input-Stream: \t"    + stdOutReader.getLength() + "\n" );

				// timeout of subprocess is reached
				remainingSeconds--;
				if ( remainingSeconds<=0 )
					destroyRequested = true;
			}

			// end process, if destroyRequested is true
			if ( destroyRequested )
			{
				p.destroy();
				setOutputText( "Programm \"" + program + "\" destroyed.\n\n" +
				               "Closing window...");
				setButtonText("OK");
			}
			else{
				// subprocess exited normally
				setOutputText( "Programm \"" + program + "\" terminated.\n\n" +
				               "Closing window...");
				setButtonText("OK");
			}

			stdErrReader.join(); 	// wait for the end of copying to buffers
			stdOutReader.join();

			clearErrorHighlights();

			// show StringBuffer-content on screen
			if ( errBuffer.length()>0 )
			{
				String s = errBuffer.toString();

				String filename = "txt";
				if(command[0].toLowerCase().equals("javac"))
					filename = "javacerr";
				if(command[0].toLowerCase().equals("java"))
					filename = "javaerr";

				// add error highlighting to tabs
				markErrorsInTabs(s);

				editor.createFromText("Process-Error." + filename,
				                  "Error-Stream of Process: " + program + "\n\n" + s);
			}

			if ( outBuffer.length()>0 )
			{
				String s = outBuffer.toString();
				editor.createFromText("Process-Input",
				                  "Input-Stream of Process: " + program + "\n\n" + s);
			}
		}
		catch (Exception e)
		{
				setOutputText( "Exception occured!");
				setButtonText("OK");
				editor.handleException(e);
				e.printStackTrace();
		}

		if ( processWindow!=null )
			processWindow.toFront();
		// close Window after 1,5 seconds
		try	{	this.sleep(1500);		}
		catch(Exception e) {};
		if ( processWindow!=null )
			processWindow.dispose();
		// give focus to editor-frame after closing
		editor.frame.show();
	}


	/**
	 * Parse javac output and add error highlighting to tabs, if
	 * source file is open in tabpane
	 */
	private void markErrorsInTabs( String s )
	{
		// do nothing, if process is not javac
		if(!command[0].toLowerCase().equals("javac"))
			return;

		String workingDirectoryString = (workingDirectory==null ? new File("") : workingDirectory).getAbsolutePath();
		String prefix = workingDirectoryString.replace('\\','/') + "/";

		// search for substrings like: "Main.java:10: " --> "Main.java:10:"
		Pattern p = Pattern.compile("\\n[\\w]+\\.java:\\d+:");
		Matcher m = p.matcher("\n"+s+"\n");

		// collect all javac-warnings for this execution
		// map key: filename, data: Vector of lines
		Hashtable markers = new Hashtable();
		while(m.find())
		{
			String t = m.group();
			// eliminate first "\n" and last ":"
			String filename = prefix + t.substring(1,t.indexOf(":"));
			int line = Integer.parseInt(t.substring(t.indexOf(":")+1,t.lastIndexOf(":")));

			if(!markers.containsKey(filename))
			{
				Vector v = new Vector();
				v.add(new Integer(line));
				markers.put(filename,v);
			}
			else
				((Vector) markers.get(filename)).add(new Integer(line));
		}

		// mark all warning lines with different background color which
		// have corresponding open tabs
		Enumeration tabEnum = editor.getTabs().elements();
		ErrorHighlightPainter painter = new ErrorHighlightPainter(errorColor);

		while( tabEnum.hasMoreElements())
		{
			EditorTab tab = (EditorTab) tabEnum.nextElement();

			String filename = tab.path;
			// only mark lines if filename matches tabname and this tab hasn't been marked
			if(!tab.highlighted && markers.containsKey(filename))
			{
				StyledDocument d = tab.document;
				tab.highlighted = true;

              	Highlighter hl = tab.textPane.getHighlighter();
              	Enumeration lineEnum = ((Vector) markers.get(filename)).elements();
              	while(lineEnum.hasMoreElements())
              	{
				  	Element root = d.getDefaultRootElement();
                  	Element node = root.getElement(((Integer) lineEnum.nextElement()).intValue()-1);
                  	if (node==null) continue;
				  	try	{
						hl.addHighlight(node.getStartOffset(),node.getEndOffset(),painter);
					} catch (BadLocationException exc) {
						JOptionPane.showMessageDialog(null,
						"Exception: ExeThread.markErrorsInTabs()" );
						exc.printStackTrace();
					}
              	}
			}
		}
		editor.updateTitle();
	}


	/**
	 * Remove all error highlighting from tabs
	 */
	private void clearErrorHighlights()
	{
		// do nothing, if process is not javac
		if(!command[0].toLowerCase().equals("javac"))
			return;

		Enumeration tabEnum = editor.getTabs().elements();
		while( tabEnum.hasMoreElements())
		{
			EditorTab tab = (EditorTab) tabEnum.nextElement();
			Highlighter hl = tab.textPane.getHighlighter();
			Highlighter.Highlight[] highlights = hl.getHighlights();
			tab.highlighted = false;
			// enumerate all highlights of this tab and remove only error marks
			for(int i=0; i<highlights.length; i++)
			{
				if(highlights[i].getPainter() instanceof ErrorHighlightPainter)
					hl.removeHighlight(highlights[i]);
			}
		}
		editor.updateTitle();
	}
}
