/*
 * Shows the raw text of each GDBreader added to it, one read-only monospaced area per table, with
 * a File > Save... item that writes the shown area to a chosen file. Tables go in through addGDB,
 * then init is called once to build the contents and menu from gdbList. save reads dialogTitle and
 * fileDescripton when it runs, so they only need to be set before Save is used.
 */
package rama;

import java.awt.Font;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

// The Output File Window: shows the tables read, and saves the one shown.
public class GDBviewer extends JFrame {

    String dialogTitle;
    String fileDescripton;
    // A table from a URL or a web page is not saved.
    boolean isfInBrowser;
    ArrayList<GDBreader> gdbList = new ArrayList<GDBreader>();

    public GDBviewer(boolean isfInBrowser) {
        this.isfInBrowser = isfInBrowser;
    }

    void addGDB(GDBreader gdb) {
        this.gdbList.add(gdb);
    }

    void init() {
        final ArrayList<JTextArea> areas = new ArrayList<JTextArea>();
        final JTabbedPane tabs = new JTabbedPane();
        for (GDBreader gdb : this.gdbList) {
            JTextArea area = new JTextArea(gdb.text);
            area.setEditable(false);
            area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
            areas.add(area);
            // One table needs no tabs.
            if (this.gdbList.size() != 1) {
                tabs.addTab(gdb.name, new JScrollPane(area));
            }
        }
        this.add(areas.size() == 1 ? new JScrollPane(areas.get(0)) : tabs);

        JMenuItem saveMenu = new JMenuItem("Save...");
        // Disabled with no tables, so the handler never indexes an empty list.
        saveMenu.setEnabled(!this.isfInBrowser && !areas.isEmpty());
        saveMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // With a single table there are no tabs and getSelectedIndex is -1, so max picks
                // area 0. Tab order matches areas because one loop adds both.
                save(areas.get(Math.max(tabs.getSelectedIndex(), 0)).getText());
            }
        });
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(saveMenu);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        this.setJMenuBar(menuBar);
    }

    void save(String text) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(this.dialogTitle);
        chooser.setFileFilter(new FileNameExtensionFilter(this.fileDescripton, "tab"));
        // Cancelling or a dialog error writes nothing.
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            FileWriter out = new FileWriter(chooser.getSelectedFile());
            out.write(text);
            out.close();
        } catch (Exception e) {
            // A failure to open or write the file is reported in a dialog instead of being thrown.
            JOptionPane.showMessageDialog(this, "Cannot save " + chooser.getSelectedFile() + ": " + e.getMessage());
        }
    }
}
