import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts PIEdit as its main method does, without the splash screen and the crab, and drives it
 * on the event thread. Dialogs are opened from the event thread and answered from the test's.
 */
public abstract class GuiFixture
{
	interface Action { void run() throws Exception; }

	@Rule public TemporaryFolder folder=new TemporaryFolder();

	PIEdit app;
	Editor editor;

	@Before public void start() throws Exception
	{
		onEdt(() -> { app=new PIEdit(); app.stop=true; app.setBounds(10,100,780,450); app.setVisible(true); });
		editor=app.fileSession;
		flush();
	}

	@After public void stop() throws Exception
	{
		for (Window w : Window.getWindows()) if (w.isShowing()) onEdt(w::dispose);
	}

	static void onEdt(Action action) throws Exception
	{
		try { SwingUtilities.invokeAndWait(() -> { try { action.run(); } catch (Exception e) { throw new RuntimeException(e); } }); }
		catch (InvocationTargetException e) { throw new Exception(e.getCause()); }
	}

	// runs what the event thread has queued, and what that queues in turn
	static void flush() throws Exception
	{
		for (int i=0;i<4;i++) onEdt(() -> {});
	}

	// types each character as a key press does, its highlighting and expansion run before the next
	void type(String text) throws Exception
	{
		for (char c : text.toCharArray())
		{
			onEdt(() -> editor.getTextPane().replaceSelection(String.valueOf(c)));
			flush();
		}
	}

	void select(int start, int end) throws Exception
	{
		onEdt(() -> { editor.getTextPane().setCaretPosition(start); editor.getTextPane().moveCaretPosition(end); });
		flush();
	}

	String text() throws Exception
	{
		return editor.getDocument().getText(0,editor.getDocument().getLength());
	}

	AttributeSet attributesAt(String word) throws Exception
	{
		return editor.getDocument().getCharacterElement(text().indexOf(word)).getAttributes();
	}

	boolean bold(String word) throws Exception
	{
		return StyleConstants.isBold(attributesAt(word));
	}

	// a toolbar button by its tool tip or its text
	JButton button(String toolTip)
	{
		JButton b=find(app.getContentPane(),JButton.class,toolTip);
		assertNotNull(toolTip,b);
		return b;
	}

	void click(String toolTip) throws Exception
	{
		JButton b=button(toolTip);
		onEdt(b::doClick);
		flush();
	}

	File file(String name, String content) throws Exception
	{
		File f=new File(folder.getRoot(),name);
		Files.write(f.toPath(),content.getBytes());
		return f;
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	File open(String name, String content) throws Exception
	{
		File f=file(name,content);
		onEdt(() -> editor.toolbarController.openFile(f));
		flush();
		return f;
	}

	/**
	 * Clicks the button on the event thread and returns the given part (a JOptionPane, a
	 * JFileChooser) of the dialog that opens; answer() closes an option pane.
	 */
	<T extends Component> T clickToDialog(String toolTip, Class<T> type) throws Exception
	{
		SwingUtilities.invokeLater(button(toolTip)::doClick);
		return waitForDialog(type);
	}

	static void answer(JOptionPane pane, int option) throws Exception
	{
		onEdt(() -> pane.setValue(option));
		flush();
	}

	static <T extends Component> T waitForDialog(Class<T> type) throws Exception
	{
		return waitForDialog(type,null);
	}

	// a part of a dialog that shows, a button by its text or tool tip
	static <T extends Component> T waitForDialog(Class<T> type, String label) throws Exception
	{
		for (int i=0;i<300;i++)
		{
			for (Window w : Window.getWindows())
			{
				T found=(w instanceof JDialog && w.isShowing()) ? find(w,type,label) : null;
				if (found!=null) return found;
			}
			Thread.sleep(50);
		}
		fail("no dialog with a "+type.getSimpleName());
		return null;
	}

	static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		for (int i=0;i<600;i++)
		{
			if (condition.call()) return;
			Thread.sleep(100);
		}
		fail("timed out: "+what);
	}

	static <T extends Component> T find(Component c, Class<T> type, String toolTip)
	{
		if (type.isInstance(c) && (toolTip==null || toolTip.equals(((JButton)c).getToolTipText()) || toolTip.equals(((JButton)c).getText()))) return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
			{
				T found=find(child,type,toolTip);
				if (found!=null) return found;
			}
		return null;
	}
}
