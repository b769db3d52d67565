/*
 * A Swing window drives a 15-second Chronometer through Start, Stop, Reset and Close buttons, and
 * registers itself as listener so each tick's text appears in a label. Button handlers call the
 * chronometer's control methods and switch which buttons are enabled. The listener callbacks
 * arrive on the chronometer's own thread and update the label and the Start button.
 */
package dorvaza.util.timer;

import dorvaza.util.swing.GridBagUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChronometerTest implements ChronometerListener{
    private JFrame frame = new JFrame("Chronometer");
    private JLabel timeLabel;
    private JButton startButton, stopButton, resetButton, closeButton;
    private Chronometer chronometer;

    public ChronometerTest(){
        frame.setSize(300,200);
        frame.setLocation(100,100);
        // create panels
        JPanel panel = new JPanel(new GridBagLayout());
        JPanel panel2 = new JPanel(new GridBagLayout());
        // create buttons
        startButton = new JButton("Start");
        startButton.setPreferredSize(new Dimension(110,30));
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        stopButton = new JButton("Stop");
        stopButton.setPreferredSize(new Dimension(110,30));
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stop();
            }
        });
        resetButton = new JButton("Reset");
        resetButton.setPreferredSize(new Dimension(110,30));
        // Reset stays disabled until start() has launched the chronometer thread, which resetClock
        // suspends and resumes.
        resetButton.setEnabled(false);
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
        closeButton = new JButton("Close");
        closeButton.setPreferredSize(new Dimension(110,30));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        GridBagUtilities.addComponent(panel2, startButton,
                0,0,1,1, 0, GridBagConstraints.WEST, new Insets(1,1,1,1));
        GridBagUtilities.addComponent(panel2, stopButton,
                1,0,1,1, 0, GridBagConstraints.WEST, new Insets(1,5,1,1));
        GridBagUtilities.addComponent(panel2, resetButton,
                2,0,1,1, 0, GridBagConstraints.WEST, new Insets(1,5,1,1));
        GridBagUtilities.addComponent(panel2, closeButton,
                3,0,1,1, 0, GridBagConstraints.WEST, new Insets(1,5,1,1));
        // create time label
        chronometer = new Chronometer(15);    // adjusting countdown time

        // Shows 00:00:15, computed by the Chronometer constructor, before any tick arrives.
        timeLabel = new JLabel(chronometer.toString());
        GridBagUtilities.addComponent(panel, timeLabel,
                0,0,1,1, 0, GridBagConstraints.WEST, new Insets(5,10,1,1));
        GridBagUtilities.addComponent(panel, panel2,
                0,1,1,1, 0, GridBagConstraints.WEST, new Insets(1,10,1,1));
        frame.getContentPane().add(panel);
        frame.pack();
        frame.show();
        // Callbacks from here on come from the chronometer thread once it is started.
        chronometer.addListeners(this);
    }

    public void start() {
        chronometer.startClock();
        resetButton.setEnabled(true);
        // Start is disabled while counting. stop and notifyEnd re-enable it.
        startButton.setEnabled(false);
    }

    public void stop() {
        chronometer.stopClock();
        // stopClock leaves the clock paused at full duration, so the next Start resumes the
        // suspended thread rather than starting a new one.
        startButton.setEnabled(true);
    }

    public void reset() {
        chronometer.resetClock();
        // resetClock restarts the count from full duration, so Start is disabled as during any
        // run.
        startButton.setEnabled(false);
    }

    public void close() {
        // The chronometer's run loop never exits by itself, so Thread.stop is what ends it.
        chronometer.stop();
        frame.setVisible(false);
        frame.dispose();
    }

    public static void main(String argv[]){
        new ChronometerTest();
    }
    public void update(Object param){
        if (param instanceof String){
            timeLabel.setText((String)param);
            frame.validate();
        }
    }
    public void notifyTimeout(){
        // Called once, when the count reaches the warning threshold, which is 0 for this 15-second
        // clock.
        timeLabel.setBackground(Color.white);
        timeLabel.validate();
        frame.pack();
    }
    public void notifyEnd(){
        // run pauses and reloads the clock after one more second, so Start then resumes from the
        // full duration.
        startButton.setEnabled(true);
    }
}
