package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.app.program.StatusBar;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** this class sets up a status bar for use by the desktop */
public class DeskopStatusBar {

    // the status bar for showing data
    private GProgramFrame programFrame;
    private StatusBar statusBar;

    // status bar components.
    private DateFormat dateFormat;
    private String user, machine;
    private JLabel dateLabel, timeLabel, userMachineLabel;
    private JComponent tabs;
    private boolean tabsVisible;
    private TimerClock clock;

    /** default constructor */
    public DeskopStatusBar() {
        dateFormat = DateFormat.getDateInstance();
        user = UtilI18N.getString("unknown");
        machine = UtilI18N.getString("unknown");
        dateLabel = new JLabel();
        timeLabel = new JLabel();
        userMachineLabel = new JLabel();
        tabsVisible = false;
        clock = new TimerClock(this);
    }

    /** constructs a status bar for the given program frame */
    public DeskopStatusBar(GProgramFrame programFrame) {
        this();
        setProgramFrame(programFrame);
    }

    /** sets up the status bar with the given programFrame */
    public void setProgramFrame(GProgramFrame programFrame) {
        this.programFrame = programFrame;
        // create the status bar
        this.statusBar = new StatusBar(programFrame);
        // A new StatusBar is built on every call; its default components are cleared so only the
        // labels added here appear.
        statusBar.removeAllComponents();
        // create the gridbag constraints.
        GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.BOTH;

        gb.weightx = 1.0;
        gb.insets = new Insets(0, 0, 0, 0);
        gb.ipadx = 10;
        gb.gridy = 1;
        gb.gridx = 0;
        // Only the user/machine label stretches horizontally; date and time get weightx 0 and keep
        // their preferred width.
        statusBar.addComponent(userMachineLabel, 0, true, (GridBagConstraints) gb.clone());
        gb.gridx = 1;
        gb.weightx = 0.0;
        gb.weighty = 0.0;
        statusBar.addComponent(dateLabel, 1, true, (GridBagConstraints) gb.clone());
        gb.gridx = 2;
        statusBar.addComponent(timeLabel, 2, true, (GridBagConstraints) gb.clone());

        programFrame.setStatusBar(statusBar);

        updateUserMachineLabel();
        statusBar.update();
    } // setProgramFrame

    /** starts the status bar clock timer */
    public void startClock() {
        clock.start();
    }

    /** stops the status bar clock timer */
    public void stopClock() {
        clock.stop();
    }

    /** sets the machine name on the status bar */
    public void setMachine(String machine) {
        this.machine = machine;
        updateUserMachineLabel();
    }

    /** sets the user name on the status bar */
    public void setUser(String user) {
        this.user = user;
        updateUserMachineLabel();
    }

    /** sets the date on the status bar */
    public void setDate(Date date) {
        dateLabel.setText(dateFormat.format(date));
    }

    /** sets the time on the status bar; amOrPm is 0 for a.m. */
    public void setTime(int hourOfDay, int minutes, int amOrPm) {
        // Capacity 12 fits "hh:mm p.m." (10 characters), which appendTime relies on.
        StringBuffer buf = new StringBuffer(12);
        appendTime(hourOfDay, minutes, buf);
        // Any non-zero amOrPm is shown as p.m.
        if (amOrPm == Calendar.AM) {
            buf.append(" a.m.");
        } else {
            buf.append(" p.m.");
        }
        timeLabel.setText(buf.toString());
    }

    /** sets the tabs component and shows it if it is not null */
    public void setTabs(JComponent tabs) {
        // The old tabs component is removed first, since setTabsVisible only swaps components when
        // visibility changes.
        if (isTabsVisible()) {
            setTabsVisible(false);
        }
        this.tabs = tabs;
        setTabsVisible(tabs != null);
    }

    /** sets the tabs visible or not */
    public void setTabsVisible(boolean visible) {
        if (visible && !tabsVisible) {
            GridBagConstraints gb = new GridBagConstraints();
            gb.gridwidth = 3;
            gb.weightx = 1.0;
            gb.fill = GridBagConstraints.BOTH;
            // The tabs sit in a row spanning the three label columns; preferred size is reset so
            // the bar can grow to show them.
            statusBar.addComponent(tabs, 3, false, gb);
            statusBar.setPreferredSize(null);
        } else if (!visible && tabsVisible) {
            statusBar.removeComponent(tabs);
        }
        tabsVisible = visible;
        statusBar.update();
    }

    /** returns true if the tabs are visible */
    public boolean isTabsVisible() {
        return tabsVisible;
    }

    /** updates the user machine label */
    private void updateUserMachineLabel() {
        // format the user name
        StringBuffer userMachineLabelBuf = new StringBuffer(256);
        userMachineLabelBuf.append(UtilI18N.getString("user"));
        userMachineLabelBuf.append(" - ");
        userMachineLabelBuf.append(user);
        userMachineLabelBuf.append("           ");
        userMachineLabelBuf.append(UtilI18N.getString("machine"));
        userMachineLabelBuf.append(" - ");
        userMachineLabelBuf.append(machine);
        userMachineLabel.setText(userMachineLabelBuf.toString());
    } // updateUserMachineLabel

    // setup the time and append to the given StringBuffer. this assumes there is
    // enough capacity and won't test for it
    private void appendTime(int hour, int minutes, StringBuffer buf) {
        // Hour 0 prints as 12, so the callers are expected to pass a 12-hour clock hour, e.g. 0
        // and 5 minutes gives "12:05".
        if (hour == 0) {
            hour = 12;
        } else if (hour < 10) {
            // Hours 1 to 9 are zero-padded, e.g. 9 and 7 gives "09:07".
            buf.append(0);
        }
        buf.append(hour);
        buf.append(':');
        if (minutes < 10) {
            buf.append(0);
        }
        buf.append(minutes);
    } // appendTime


} // DeskopStatusBar
