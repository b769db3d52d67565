/*
 * Shows messages delivered by the default messenger in one scrolling text area. The type itself is
 * the receiver: createApplication builds a view around the text area and registers the type with
 * the messenger. receiveMessage then appends each message and scrolls to the bottom. The text area
 * and scroll pane belong to the type, not to the application, so every application it creates
 * shows the same log.
 */
package com.dorvaza.app.gclient.jdesktop.apptypes.sample;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.GuiApplication;
import com.dorvaza.app.gclient.jdesktop.GuiApplicationType;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.message.Message;
import com.dorvaza.app.gclient.jdesktop.message.MessageReceiver;
import com.dorvaza.app.gclient.jdesktop.message.Messenger;
import com.dorvaza.app.gclient.jdesktop.util.swing.JParamPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;


public class MessageReceiverAppType extends GuiApplicationType implements MessageReceiver
{
	private JTextArea textArea;
	private JScrollPane scrollPane;

	public MessageReceiverAppType()
	{
		// The Clear popup action resets the log to this same header line.
		textArea = new JTextArea("**** Messages: ****\n");
		scrollPane = new JScrollPane(textArea);
	}

	public Application createApplication(String initParam, JProgramFrame jProgramFrame)
	{
		MessageReceiverApp application = new MessageReceiverApp();
		createViewModel(application, jProgramFrame);

		Messenger messenger = Messenger.getDefaultMessenger();

		messenger.addMessageReceiver(this);
		return application;
	}

	public JParamPanel getInitParamPanel()
	{
		return null;
	}

	public String makeInitParam(JParamPanel paramPanel)
	{
		return null;
	}

	public String[] getMessagesNames()
	{
		return null;
	}

	public void receiveMessage(Message message)
	{
		// Each entry is the quoted name on one line, then the data's toString, then a dashed
		// separator, so getData must not return null.
		textArea.append("> Msg: '" + message.getName() + "'" + "\n"
					   + message.getData().toString());
		textArea.append("\n----------\n");

		// Scrolling is deferred to the event thread so that it runs after the appended lines are
		// laid out and the scroll bar maximum includes them.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
			}
		});
	}

	class MessageReceiverApp extends GuiApplication
	{
		MessageReceiverApp()
		{ }

		public Component getComponent()
		{
			scrollPane.setPreferredSize(new Dimension(250, 350));

			textArea.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent me)
				{
					// Only the third mouse button opens the popup that clears the log.
					if(me.getButton() == MouseEvent.BUTTON3)
					{
						JPopupMenu popup = new JPopupMenu("Delete");
						JMenuItem clearItem = new JMenuItem("Clear");

						clearItem.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent ae)
							{
								textArea.setText("**** Messages: ****\n");
							}
						});

						popup.add(clearItem);

						popup.show(textArea, me.getX(), me.getY());
					}
				}
			});

			return scrollPane;
		}
	}


}
