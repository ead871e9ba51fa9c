/*
 * Loads a per-residue prediction table through GDBreader and shows it as a stack of JFreeChart
 * panels in a scrollable second window, next to a small fixed-size main window holding an image.
 * Control runs from main through the constructor's argument parsing into Main, which picks the
 * content pane, reads any applet parameters, builds the components and menu, and then calls init
 * to read the table, build every chart in initRCI_Plot and mark the starting residue with
 * selectResidue. The charts, their mouse listeners and selectResidue all share currentResID,
 * maxResID and the string arrays S2 and Q_*, which are indexed directly by residue number. Opening
 * another table from the File menu drops the old chart panels and reruns init, so init must stay
 * safe to call more than once. A static instance count is shared across instances, and shutdown
 * ends the process once it reaches zero for an instance that was not started as an applet.
 */
package rama;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPolygonAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.StandardGradientPaintTransformer;

// The actual start point for the program
public class ramaMain implements WindowListener {

    /**
     * Entry point: the constructor parses the arguments first, and that parsing can exit the
     * process, so Main only runs once the options are accepted.
     */
    public static void main(String args[]) {
        (new ramaMain(args)).Main();
    }

    /**
     * Shared by every instance: each constructor adds one and shutdown takes one away, and the
     * process may only exit once this falls to zero or below.
     */
    static int instanceCount = 0;
    /**
     * Static, so all instances write the same field; Main points it at either the applet's or the
     * main window's content pane, and the last instance to run Main wins.
     */
    public static Container contentPane;
    /**
     * Both strings are only shown as text in the About dialog.
     */
    String version_info = "1.02";
    String build_info = "2012.02.01";
    
    /**
     * Stays null for an application; shutdown checks it to decide whether System.exit may be
     * called.
     */
    JApplet theApplet = null;

    /**
     * Only matters when theApplet is set: true puts the GUI and menu bar straight into the applet,
     * false builds them in mainWin as an application would.
     */
    boolean isAppletFlat = true;
    boolean isMICS = true;

    // Menu stuff.
    JMenuBar theMenuBar = null;

    JMenuItem fileOpenMenu = null;
    JMenuItem urlOpenMenu = null;
    JMenuItem quitMenu = null;
    /**
     * Checkbox for the chart window; init and initRCI_Plot enable or disable it depending on
     * whether a table loaded, and the chart window's close handler unchecks it.
     */
    JCheckBoxMenuItem rcissMenu = null;
    JMenuItem viewerMenu = null;
    JMenuItem aboutMenu = null;

    // The GDBviewer for this ramaMain instance. 
    GDBviewer gdbViewer = null;

    // The RAMA plot background image.
    Icon ramaImageIcon = null;

    // S2 plot window
    JFrame s2Frame = null;
    /**
     * Wraps s2Panel inside s2Frame so the tall stack of charts can scroll; both are created once
     * in initComponents and reused on every reload.
     */
    JScrollPane s2scrollPanel=null;
    /**
     * Holds one ChartPanel per chart in a single-column GridLayout, and initRCI_Plot sizes both
     * the grid and the frame from how many panels it holds.
     */
    JPanel s2Panel = null;
    /**
     * Each chart is paired with its ChartPanel; the mouse listeners and selectResidue reach the
     * charts only through these fields, so they must be built before any mouse event or residue
     * selection uses them.
     */
    ChartPanel rci_chartPanel = null;
    JFreeChart rci_chart=null;
    ChartPanel ss_chartPanel = null;
    JFreeChart ss_chart=null;
    ChartPanel cap_chartPanel = null;
    JFreeChart cap_chart=null;
    ChartPanel turn1_chartPanel = null;
    JFreeChart turn1_chart=null;
    ChartPanel turn2_chartPanel = null;
    JFreeChart turn2_chart=null;
    ChartPanel turn1p_chartPanel = null;
    JFreeChart turn1p_chart=null;
    ChartPanel turn2p_chartPanel = null;
    JFreeChart turn2p_chart=null;
    ChartPanel turn8_chartPanel = null;
    JFreeChart turn8_chart=null;

    // All the main content pane stuff.
    javax.swing.JPanel mainPanel = null;
    /**
     * Layered pane that places the background image and the two angle labels at the absolute
     * bounds set in initRama_Plot.
     */
    javax.swing.JLayeredPane ramaPanel = null;
    javax.swing.JLabel ramaBackgroud = null;
    javax.swing.JLabel phiLabel = null;
    javax.swing.JLabel psiLabel = null;

    /**
     * Local path of the table; every assignment in this class also sets pred_ssName to the same
     * value.
     */
    String pred_Name;
    String pred_ssName;
    String AAOneLetterNameList;
    /**
     * Starting folder for the file chooser, moved to the folder of each file that is opened.
     */
    String currentPath = ".";
    /**
     * Used instead of pred_Name whenever isfInBrowser is true; init reads only pred_url, while
     * pred_ss_url is only built and checked when a URL is opened.
     */
    java.net.URL pred_url, pred_ss_url;
    /**
     * init sets pred_ss to the same reader as pred, so both names refer to one loaded table.
     */
    GDBreader pred, pred_ss;

    /**
     * Residue number now marked; S2 and Q_* are indexed with it directly, while pred.residList is
     * indexed with it minus one.
     */
    int currentResID;
    /**
     * show_rciSSFrame follows the checkbox state and controls whether s2Frame is shown and whether
     * selectResidue updates the charts; show_viewerFrame is cleared when the viewer window closes.
     */
    boolean show_rciSSFrame, show_viewerFrame;
    boolean isApplet;
    /**
     * isfInBrowser picks URL loading over file loading in init; Main resets both flags before
     * reading applet parameters.
     */
    boolean isfInBrowser, isFileLoaded;
    /**
     * Copied from pred_ss.r1 and rN in initRCI_Plot; the chart listeners accept a cursor residue
     * only if it is above 0 and below maxResID.
     */
    int minResID, maxResID;
    /**
     * Per-residue column strings sized maxResID+1 and indexed by residue number, so index 0 and
     * any residue missing from the table stay null.
     */
    String[] S2, Q_H, Q_E, Q_L, Q_NC, Q_CC, Q_T1, Q_T2, Q_T1p, Q_T2p, Q_T8;
    // The main window for the application.
    javax.swing.JFrame mainWin = new javax.swing.JFrame("jRAMA for MICS Prediction");

    /**
     * Same as starting the application with no arguments.
     */
    public ramaMain() {
        this(new String[0]);
    }

    // Main constructor for a ramaMain when used in an application.
    public ramaMain(String[] args) {

        // Arguments are parsed before the count goes up, so a bad option exits before this
        // instance is counted.
        this.parseArguments(args);

        isApplet = false;
        instanceCount++;
    }

    // Main constructor for a ramaMain when used in an applet.
    public ramaMain(javax.swing.JApplet plet, boolean isFlat) {
        // The applet constructor parses no arguments; the table location comes from applet
        // parameters read later in Main.
        theApplet = plet;
        isAppletFlat = isFlat;
        isApplet = true;
        instanceCount++;
    }

    // If any of the currently-active instances of ramaMain request shutdown,
    public void shutdown() {

        // If we have a window, close it.
        if (mainWin != null) {
            // Each window is disposed only if it was created; gdbViewer is null until the viewer
            // is first opened and after every reload.
            mainWin.dispose();
        }
        if (s2Frame != null) {
            s2Frame.dispose();
        }
        if (gdbViewer != null) {
            gdbViewer.dispose();
        }
        // Tell a ramaMain that there's one fewer running instances.
        instanceCount--;

        // Well, if we don't have anymore active windows, then we have to shut
        //   down completely.
        if (instanceCount <= 0) {
            // Only an instance without an applet calls System.exit; an applet instance just
            // disposes its windows.
            if (theApplet == null) {
                try {
                    // If the exit is refused, for example by a security manager, the error is
                    // ignored and the method returns.
                    System.exit(0);
                } catch (java.lang.Throwable t) {
                    // Do nothing. We can't exit.
                }
            }
        }
    }

    // The actual method that runs the whole show.
    public void Main() {

        // Both flags start false; the applet parameters below may set isfInBrowser so that init
        // loads from a URL.
        this.isfInBrowser = false;
        this.isFileLoaded = false;
        try {
            // If the cross-platform look and feel cannot be set, the default stays in place and
            // only a stack trace is printed.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.theApplet == null) {
            // In-window, which means a standalone window or an internal frame.
        }

        // Get the content pane.
        if (this.theApplet != null && isAppletFlat) {

            // A flat applet is sized to the same fixed 361 by 366 pixels that mainWin uses.
            this.theApplet.setSize(361, 366);
            this.contentPane = this.theApplet.getContentPane();

        } else {

            // mainWin is shown at a fixed, non-resizable 361 by 366 before its content exists;
            // initComponents later gives mainPanel and ramaPanel the same preferred size.
            this.mainWin.setSize(361, 366);
            this.mainWin.setVisible(true);
            this.mainWin.setResizable(false);
            this.contentPane = this.mainWin.getContentPane();
            try {
                // The logo is loaded from the classpath; on any failure the message is printed and
                // the icon stays null, so the background label shows nothing.
                this.ramaImageIcon = new ImageIcon(this.getClass().getResource("/rama/images/micsLogo.gif"));
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }


        // Parse out any and all applet parameters.
        if (theApplet != null) {
            try {

                // Retrieved the name of the background image to load when we
                //   don't know the values.
                String ramaImageParam = theApplet.getParameter("ramaImage");
                // The image name is resolved against the page's document base, and naming one
                // switches init to URL loading.
                if (ramaImageParam != null) {
                    this.ramaImageIcon = new javax.swing.ImageIcon(new URL(theApplet.getDocumentBase(), ramaImageParam));
                    this.isfInBrowser = true;
                } else {
                    this.ramaImageIcon = new javax.swing.ImageIcon(getClass().getResource("/rama/images/micsLogo.gif"));
                }

                // Get the name of the prediction file, if defined.
                // The base directory is combined with the relative file name.
                // ---------------------------------------------------------------------
                String inputParam = theApplet.getParameter("pred");
                // The "pred" parameter is resolved against the document base and is used for both
                // the main and the secondary URL.
                if (inputParam != null) {
                    this.isfInBrowser = true;
                    URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
                    pred_url = rootName;
                    pred_ss_url = pred_url;
                    pred_Name = rootName.getFile();
                    pred_ssName = pred_Name;
                }

                // Get the base directory holding pred.tab.
                // ---------------------------------------------------------------------
                inputParam = theApplet.getParameter("sourceBase");
                // When "sourceBase" is also given it replaces the URL from "pred", since it is
                // read second: the resolved folder has "/pred.tab" appended, so "data" beside the
                // page becomes the page folder plus "data/pred.tab".
                if (inputParam != null) {

                    this.isfInBrowser = true;
                    URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
                    this.pred_url = new URL(rootName.toString() + "/pred.tab");
                    this.pred_ss_url = pred_url;
                }

            } catch (Exception ex) {
                // Any failure here, such as a malformed URL, only prints its message, and the
                // fields already set are kept.
                System.out.println(ex.getMessage());
            }

            // Flush all changes.
            theApplet.validate();
        }


        // The chart window starts enabled and the table viewer starts hidden; initMenu copies the
        // first flag into the checkbox, so it must be set before initMenu runs.
        this.show_rciSSFrame = true;
        this.show_viewerFrame = false;

        // Now that we know everything we need to know, let's initialize out GUI.
        initComponents();

        // The order is required: initComponents creates mainPanel and needs contentPane, initMenu
        // must exist before init enables or disables rcissMenu, and initRama_Plot uses the labels
        // made by initComponents.
        contentPane.setSize(361, 366);
        contentPane.add(this.mainPanel);
        this.initMenu();
        initRama_Plot();

        // Okay, we've done the stupid interface crap. Time to do some real work!
        init();
    }

    /**
     * Tokens not starting with "-" are skipped, which is how the value after -in is passed over:
     * for ["-in", "a.tab"], step 0 stores "a.tab" and step 1 skips it. A repeated -in keeps the
     * last file given.
     */
    void parseArguments(String[] args) {
        boolean checked = false;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!arg.startsWith("-")) {
                continue;
            }
            if (arg.equals("-in") || arg.equals("-sum")) {
                // -in or -sum as the last token has no file after it, so the program exits.
                if (i == args.length - 1) {
                    System.out.println("No valid prediction file provided !");
                    System.exit(0);
                }
                checked = true;
                this.pred_Name = args[i + 1];
                File fSS = new File(this.pred_Name);
                // The file's existence is checked before any window is built; a missing file
                // prints a message and exits with status 0.
                if (!fSS.exists()) {
                    checked = false;
                    System.out.println("File "+this.pred_Name+" cannot be opened!");
                    System.exit(0);
                }
                this.pred_ssName = this.pred_Name;
            } else if (arg.equals("-help") || arg.equals("-h")) {
                System.out.println("*----------------------------------------------------------------*");
                System.out.println(" This is the jRAMA+ program for display MICS predicted protein ");
                System.out.println(" structural motifs ");
                System.out.println("");
                System.out.println(" For more information, see:");
                System.out.println("   http://tools.example/software/MICS");
                System.out.println("");
                System.out.println(" Reference:");
                System.out.println("   A. Author, and B. Author:");
                System.out.println("   Identification of helix capping motifs and beta-turns from "); 
                System.out.println("   NMR chemical shifts"); 
                System.out.println("   (submitted)");
                System.out.println("*----------------------------------------------------------------*");
                System.out.println("");
                System.out.println(" Option:");
                System.out.println("");
                System.out.println("   -in       inName  [predMICS.tab]       MICS Prediction Table");
                System.out.println("");
                System.out.println(" Example:");
                System.out.println("");
                System.out.println("   jrama+ -in predMICS.tab");
                System.out.println("     (used with installed MICS package)\n");
                System.out.println("   OR\n");
                System.out.println("   java -jar rama.jar -in predMICS.tab");
                System.out.println("     (used separately from MICS package)");
                System.exit(0);

            } else {
                // Any other option starting with "-" ends the program, so one unknown flag stops
                // the whole start-up.
                System.out.println("Invalid option: " + arg);
                System.exit(0);
            }
        }
    }

    // Initialize our data, display the GUI, and mark when we're finished
    //   loading the data so that people can ask for other stuff to happen
    //   once the data's ready to go.
    public void init() {

        // A viewer shows the old table: the next Ctrl+0 makes a new one.
        if (this.gdbViewer != null) {
            // A viewer built for the previous table is disposed and cleared, so
            // viewerMenuActionPerformed builds a new one for the table loaded here.
            this.gdbViewer.dispose();
        }
        this.gdbViewer = null;

        // Load the prediction file, either local or from a URL.

        if (!this.isfInBrowser) { //Loading local files
            // The reader takes a path or a URL depending on isfInBrowser; whether loading worked
            // is tested through isNull just below.
            this.pred = new GDBreader(this.pred_Name);
            this.pred_ss = pred;
        } else { //Loading from url (applet)

            this.pred = new GDBreader(this.pred_url);
            this.pred_ss = pred;

        }

        // When nothing loaded, no charts are built and currentResID keeps its previous value; the
        // chart window checkbox is disabled.
        if (this.pred == null || this.pred.isNull()) {
            this.rcissMenu.setEnabled(false);
            // Oops, no S2 and MICS prediction to display.
        } else {
            // Collect some residue ID information.
            String[] ResID = this.pred.getAllEntries("RESID");
            String[] CLASS = this.pred.getAllEntries("CS_CNT");
            for (int i = 0; i < ResID.length; i++) {
                if (CLASS[i].compareTo("0") != 0) {
                    this.currentResID = Integer.parseInt(ResID[i]);
                    break;
                }
            }
            //Initilizing S2rci & ss Prediction frames
            if (this.pred_ss == null || this.pred_ss.isNull()) {
                this.rcissMenu.setEnabled(false);
            } else {
                this.rcissMenu.setEnabled(true);
                this.initRCI_Plot();
            }

            // Must run after initRCI_Plot, because it reads the chart fields and the S2 and Q_*
            // arrays built there.
            this.selectResidue(this.currentResID);
        }

        // Finally, we can catch the window's close click.
        if (theApplet == null || !isAppletFlat) {
            // A flat applet has no mainWin of its own to close. init() reruns for every table, so
            // this instance is taken off first and listens once.
            this.mainWin.removeWindowListener(this);
            this.mainWin.addWindowListener(this);
        }
    }

    /**
     * Maps a mouse position on the RCI chart to a residue: the screen pixel is turned into Java2D
     * space for this panel, then into a domain value using the plot's data area, and rounded to
     * the nearest integer.
     */
    class rciChartMouseListener implements ChartMouseListener {

        public void chartMouseClicked(ChartMouseEvent e) {


            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();

            XYPlot plot = (XYPlot) rci_chart.getPlot();
            final Point2D p = rci_chartPanel.translateScreenToJava2D(new Point(i, j));
            final ChartRenderingInfo info = rci_chartPanel.getChartRenderingInfo();
            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();
            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);

            //setting residue position marker
            int cursor_resID = (int) Math.round(chartX);

            // The test is strict at both ends, so neither 0 nor maxResID itself can be picked by
            // clicking; clicking the residue already marked does nothing. A chartX of 12.4 gives
            // 12 and 12.6 gives 13.
            if (cursor_resID > 0 && cursor_resID < maxResID && cursor_resID != currentResID) {
                selectResidue(cursor_resID);
            }

        }

        /**
         * Moving the mouse draws both crosshairs on this chart and the domain crosshair on the
         * secondary-structure chart, and rewrites all seven titles so each shows the marked
         * residue followed by the one under the cursor.
         */
        public void chartMouseMoved(ChartMouseEvent e) {

            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();
            XYPlot plot = (XYPlot) rci_chart.getPlot();
            final Point2D p = rci_chartPanel.translateScreenToJava2D(
                    new Point(i, j));
            final ChartRenderingInfo info = rci_chartPanel.getChartRenderingInfo();
            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();

            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            final RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
            final double chartY = rangeAxis.java2DToValue(p.getY(), dataArea, rangeAxisEdge);

            int cursor_resID = (int) Math.round(chartX);

            //setting residue position marker
            if (cursor_resID > 0 && cursor_resID < maxResID) {

                // chartY is used only for this chart's own horizontal crosshair; the other charts
                // get only the vertical one, since their value scales differ.
                plot.setDomainCrosshairValue(chartX);
                plot.setRangeCrosshairValue(chartY);

                plot = (XYPlot) ss_chart.getPlot();
                plot.setDomainCrosshairValue(chartX);

                // residList is zero-based, so it is read at the residue number minus one, while S2
                // and the Q_* arrays are read at the residue number itself.
                rci_chart.setTitle("Predicted RCI S2 value [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + S2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + S2[cursor_resID] + "]");
                ss_chart.setTitle("Predicted Secondary Structure [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_H[currentResID] + "|" + Q_E[currentResID] + "|" + Q_L[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_H[cursor_resID] + "|" + Q_E[cursor_resID] + "|" + Q_L[cursor_resID] + "]");
                turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1[cursor_resID] + "]");
                turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2[cursor_resID] + "]");
                turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1p[cursor_resID] + "]");
                turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2p[cursor_resID] + "]");
                turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T8[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T8[cursor_resID] + "]");

            }
        }
    }

    /**
     * Same behaviour as the RCI listener with the two charts swapped: pixel conversion uses the
     * secondary-structure panel, and the RCI chart gets only the domain crosshair.
     */
    class ssChartMouseListener implements ChartMouseListener {

        public void chartMouseClicked(ChartMouseEvent e) {


            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();

            XYPlot plot = (XYPlot) ss_chart.getPlot();

            final Point2D p = ss_chartPanel.translateScreenToJava2D(new Point(i, j));

            final ChartRenderingInfo info = ss_chartPanel.getChartRenderingInfo();
            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();
            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);

            //setting residue position marker
            int cursor_resID = (int) Math.round(chartX);

            // Same rules as the RCI click: only residues above 0 and below maxResID, and never the
            // one already marked.
            if (cursor_resID > 0 && cursor_resID < maxResID && cursor_resID != currentResID) {
                selectResidue(cursor_resID);
            }

        }

        public void chartMouseMoved(ChartMouseEvent e) {

            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();
            XYPlot plot = (XYPlot) ss_chart.getPlot();
            final Point2D p = ss_chartPanel.translateScreenToJava2D(
                    new Point(i, j));
            final ChartRenderingInfo info = ss_chartPanel.getChartRenderingInfo();
            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();
            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            final RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
            final double chartY = rangeAxis.java2DToValue(p.getY(), dataArea, rangeAxisEdge);

            int cursor_resID = (int) Math.round(chartX);

            //setting residue position marker
            if (cursor_resID > 0 && cursor_resID < maxResID) {

                plot.setDomainCrosshairValue(chartX);
                plot.setRangeCrosshairValue(chartY);

                // Only the vertical crosshair is copied to the RCI chart, because its value scale
                // differs from this chart's.
                plot = (XYPlot) rci_chart.getPlot();
                plot.setDomainCrosshairValue(chartX);

                rci_chart.setTitle("Predicted RCI S2 value [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + S2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + S2[cursor_resID] + "]");
                ss_chart.setTitle("Predicted Secondary Structure [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_H[currentResID] + "|" + Q_E[currentResID] + "|" + Q_L[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_H[cursor_resID] + "|" + Q_E[cursor_resID] + "|" + Q_L[cursor_resID] + "]");
                turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1[cursor_resID] + "]");
                turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2[cursor_resID] + "]");
                turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1p[cursor_resID] + "]");
                turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2p[cursor_resID] + "]");
                turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T8[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T8[cursor_resID] + "]");

            }
        }
    }

    /**
     * Shared by all five turn panels; each panel gets its own instance, but none of them keeps any
     * state.
     */
    class turnChartMouseListener implements ChartMouseListener {

        public void chartMouseClicked(ChartMouseEvent e) {


            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();

            // A click on any turn panel is converted through ss_chartPanel and ss_chart's domain
            // axis; every chart here uses the same 0 to maxResID+1 domain range and GridLayout
            // gives all panels equal size.
            XYPlot plot = (XYPlot) ss_chart.getPlot();
            final Point2D p = ss_chartPanel.translateScreenToJava2D(new Point(i, j));
            final ChartRenderingInfo info = ss_chartPanel.getChartRenderingInfo();

            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();
            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);

            //setting residue position marker
            int cursor_resID = (int) Math.round(chartX);

            // Selection follows the same bounds and the same skip of the current residue as the
            // other two listeners.
            if (cursor_resID > 0 && cursor_resID < maxResID && cursor_resID != currentResID) {
                selectResidue(cursor_resID);
            }

        }

        public void chartMouseMoved(ChartMouseEvent e) {

            final int i = e.getTrigger().getX();
            final int j = e.getTrigger().getY();
            XYPlot plot = (XYPlot) e.getChart().getPlot();
            // The plot comes from whichever chart fired, but pixel coordinates are translated
            // through turn1_chartPanel. This lines up for the other turn panels because GridLayout
            // gives them equal size and createBetaTurnChart gives them identical axis ranges.
            final Point2D p = turn1_chartPanel.translateScreenToJava2D(
                    new Point(i, j));
            final ChartRenderingInfo info = turn1_chartPanel.getChartRenderingInfo();

            final Rectangle2D dataArea = info.getPlotInfo().getDataArea();

            final NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
            final RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
            final double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);

            int cursor_resID = (int) Math.round(chartX);

            //setting residue position marker
            if (cursor_resID > 0 && cursor_resID < maxResID) {

                // Hovering over a turn chart moves the vertical crosshair only on the RCI and
                // secondary-structure charts; the turn charts keep their own crosshairs where they
                // were.
                plot = (XYPlot) rci_chart.getPlot();
                plot.setDomainCrosshairValue(chartX);
                plot = (XYPlot) ss_chart.getPlot();
                plot.setDomainCrosshairValue(chartX);

                rci_chart.setTitle("Predicted RCI S2 value [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + S2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + S2[cursor_resID] + "]");
                ss_chart.setTitle("Predicted Secondary Structure [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_H[currentResID] + "|" + Q_E[currentResID] + "|" + Q_L[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_H[cursor_resID] + "|" + Q_E[cursor_resID] + "|" + Q_L[cursor_resID] + "]");
                turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1[cursor_resID] + "]");
                turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2[cursor_resID] + "]");
                turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T1p[cursor_resID] + "]");
                turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2p[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T2p[cursor_resID] + "]");
                turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T8[currentResID] + "]"
                        + "[" + cursor_resID + " " + pred.residList[cursor_resID - 1] + ": " + Q_T8[cursor_resID] + "]");
            }
        }
    }

    /**
     * Moves the marker to a residue and resets every title to show only that residue, which
     * removes the cursor part that the mouse-move listeners add.
     */
    void selectResidue(int resID) {

        if (this.pred == null && this.pred_ss == null) {
            return;
        }

        // The accepted range is inclusive, from pred.r1 to pred.rN, which is wider than the strict
        // test the listeners apply before calling here.
        if (resID > this.pred.rN || resID < this.pred.r1) {
            return;
        }

        this.currentResID = resID;

        // Update the main window.
        if (this.mainWin.isVisible()) {
            // The title shows the residue letter from residList followed by its number, and is
            // only changed while the main window is visible.
            this.mainWin.setTitle("jRAMA+: MICS results for residue " + this.pred.residList[this.currentResID - 1] + this.currentResID);
        }

        // Update the S2 window if it's visible.
        if (this.show_rciSSFrame && this.pred_ss != null) {

            // One marker object is shared by all seven plots; clearing each plot first removes the
            // marker that create*Chart added or an earlier call set, so every plot shows exactly
            // one line.
            ValueMarker valuemarker = new ValueMarker(this.currentResID);

            valuemarker.setPaint(Color.orange);
            valuemarker.setStroke(new BasicStroke(1.5f));
            XYPlot plot = (XYPlot) rci_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);

            plot = (XYPlot) ss_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);

            plot = (XYPlot) turn1_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);
            plot = (XYPlot) turn2_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);
            plot = (XYPlot) turn1p_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);
            plot = (XYPlot) turn2p_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);
            plot = (XYPlot) turn8_chart.getPlot();
            plot.clearDomainMarkers();
            plot.addDomainMarker(valuemarker);

            // These titles drop the bracketed cursor part, so after a click only the marked
            // residue is shown until the mouse moves again.
            rci_chart.setTitle("Predicted RCI S2 value [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + S2[currentResID] + "]");
            ss_chart.setTitle("Predicted Secondary Structure [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_H[currentResID] + "|" + Q_E[currentResID] + "|" + Q_L[currentResID] + "]");
            turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1[currentResID] + "]");
            turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2[currentResID] + "]");
            turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T1p[currentResID] + "]");
            turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T2p[currentResID] + "]");
            turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) [" + currentResID + " " + pred.residList[currentResID - 1] + ": " + Q_T8[currentResID] + "]");

        }
    }

    // Creates all our JMenu and JMenuItem instances, along with their
    //   accellerators and listeners. Usually, the accellerators are on a
    //   control key, though the grapical chemist is free to use the ALT
    //   key instead - maybe we should popup some OS check?
    void initMenu() {

        // rcissMenu
        this.rcissMenu = new javax.swing.JCheckBoxMenuItem("S2&SS&MICS Prediction Window");
        // The check state comes from show_rciSSFrame, which Main sets to true before calling
        // initMenu.
        this.rcissMenu.setSelected(this.show_rciSSFrame);
        // Keys: Ctrl+2 toggles the chart window, Ctrl+0 opens the table viewer, Ctrl+O opens a
        // file, Ctrl+L opens a URL and Ctrl+Q quits.
        this.rcissMenu.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_2, java.awt.Event.CTRL_MASK));
        this.rcissMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rciSSMenuActionPerformed(evt);
            }
        });
        // viewerMenu
        this.viewerMenu = new javax.swing.JMenuItem("Output File Window");
        this.viewerMenu.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_0, java.awt.Event.CTRL_MASK));
        this.viewerMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewerMenuActionPerformed(evt);
            }
        });

        // The fileOpenMenu.
        this.fileOpenMenu = new javax.swing.JMenuItem("Open Prediction Files...");
        this.fileOpenMenu.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.Event.CTRL_MASK));
        this.fileOpenMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenMenuActionPerformed(evt);
            }
        });
        // The urlOpenMenu.
        this.urlOpenMenu = new javax.swing.JMenuItem("Open Prediction Files (URL)...");
        this.urlOpenMenu.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.Event.CTRL_MASK));
        this.urlOpenMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                urlOpenMenuActionPerformed(evt);
            }
        });

        // The quitMenu.
        this.quitMenu = new javax.swing.JMenuItem("Quit");
        this.quitMenu.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.Event.CTRL_MASK));
        this.quitMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Quit goes through shutdown, so the instance count drops and the last application
                // instance exits the process.
                shutdown();
            }
        });

        // The aboutMenu.
        this.aboutMenu = new javax.swing.JMenuItem("About");
        this.aboutMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // JOptionPane accepts an array of components as its message and stacks them top to
                // bottom in the dialog.
                ArrayList<Component> msgs = new ArrayList<Component>();

                msgs.add(new JLabel("jRAMA+: A JAVA viwer for MICS predictions from NMR chemical shifts"));
                msgs.add(new JLabel("Version " + version_info));
                msgs.add(new JLabel("Build " + build_info));
                msgs.add(new JLabel(" "));

                msgs.add(new JLabel("Reference:"));
                msgs.add(new JLabel("A. Author, and B. Author:"));
                msgs.add(new JLabel("Identification of helix capping motifs and beta-turns from NMR chemical shifts "));
                msgs.add(new JLabel("Submitted (2010)."));
                msgs.add(new JLabel("web:    http://tools.example/software/MICS/"));
                msgs.add(new JLabel("server: http://tools.example/nmrserver/mics/"));

                msgs.add(new JLabel(" "));
                msgs.add(new JLabel("Using Java " + System.getProperty("java.version", "(unknown version)")));
                // If reading java.home is refused with a SecurityException, that line is simply
                // left out of the dialog.
                try {
                    msgs.add(new JLabel(System.getProperty("java.home", "(path not found)")));
                } catch (SecurityException se) {
                    // siliently move on, we really don't care.
                }

                // A modal dialog with no owner window; it returns once the user closes it.
                JOptionPane.showMessageDialog(
                        null,
                        msgs.toArray(),
                        "About jRAMA+",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });

        // fileMenu
        JMenu fileMenu = new javax.swing.JMenu("File");
        fileMenu.add(this.fileOpenMenu);
        fileMenu.add(this.urlOpenMenu);
        fileMenu.add(new javax.swing.JSeparator());
        fileMenu.add(this.quitMenu);

        // displayMenu
        JMenu displayMenu = new javax.swing.JMenu("Display");
        displayMenu.add(this.rcissMenu);
        displayMenu.add(new javax.swing.JSeparator());
        displayMenu.add(this.viewerMenu);

        // helpMenu
        JMenu helpMenu = new javax.swing.JMenu("Help");
        helpMenu.add(this.aboutMenu);

        // This JMenuBar!
        javax.swing.JMenuBar theMenuBar = new javax.swing.JMenuBar();
        theMenuBar.add(fileMenu);
        theMenuBar.add(displayMenu);
        theMenuBar.add(helpMenu);

        // It's finally got all its children now, so let's set this little guy up.
        // The exact method for doing this depends on the window object we have
        //   available.
        if (this.theApplet != null && isAppletFlat) {
            this.theApplet.setJMenuBar(theMenuBar);
        } else {
            this.mainWin.setJMenuBar(theMenuBar);
        }

    }

    /**
     * Builds the table viewer on first request: it gets the current loading mode, the loaded
     * table, a fixed 610 by 755 size at the screen origin, and a close handler. It makes the
     * viewer visible itself, so the caller then finds it visible and returns.
     */
    void initViewer() {

        this.gdbViewer = new GDBviewer(this.isfInBrowser);
        this.gdbViewer.dialogTitle = "Save MICS Prediction File";
        this.gdbViewer.fileDescripton = "MICS Prediction Files (*.tab)";

        // The table is only handed over if it loaded; it is added before the viewer's init call.
        if (this.pred_ss != null && !this.pred_ss.isNull()) {
            gdbViewer.addGDB(this.pred_ss);
        }


        gdbViewer.init();
        gdbViewer.setSize(610, 755);
        gdbViewer.setLocation(0, 0);

        if (pred != null && pred.isNull() == false) {
            gdbViewer.setVisible(true);
        }


        gdbViewer.setTitle("MICS Prediction Files");

        // Closing only clears the flag; gdbViewer keeps its reference, so Ctrl+0 shows the same
        // viewer again until init replaces it.
        this.gdbViewer.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                show_viewerFrame = false;
            }
        });


    }
    //window action starts in here

    private void rciSSMenuActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag follows the checkbox, which Swing has already toggled by the time this handler
        // runs.
        if (this.rcissMenu.isSelected()) {
            this.show_rciSSFrame = true;
        } else {
            this.show_rciSSFrame = false;
        }

        // Both the panel and its frame follow the flag; s2Frame always exists, since
        // initComponents creates it before any menu event can arrive.
        this.s2Panel.setVisible(this.show_rciSSFrame);
        this.s2Frame.setVisible(this.show_rciSSFrame);
    }

    private void viewerMenuActionPerformed(java.awt.event.ActionEvent evt) {

        // Nothing to show when no table is loaded.
        if (pred == null || pred.isNull() == true) {
            return;
        }

        // Built lazily; because init clears gdbViewer on every reload, the first request after a
        // reload builds a viewer for the new table.
        if (this.gdbViewer == null) {
            initViewer();
        }

        if (this.gdbViewer.isVisible()) {
            return;
        }

        gdbViewer.setVisible(true);

    }

    private void fileOpenMenuActionPerformed(java.awt.event.ActionEvent evt) { 

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Open MICS Prediction Summary File");

        chooser.setCurrentDirectory(new File(this.currentPath));

        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {

            @Override
            public boolean accept(File f) {
                // Files ending in ".tab" in any letter case are accepted, and folders are accepted
                // too so the user can move around in the chooser.
                return (f.getName().toLowerCase().endsWith(".tab") || f.isDirectory());

            }

            @Override
            public String getDescription() {
                return "MICS Prediction Summary Files (*.tab)";
            }
        });

        int r = chooser.showOpenDialog(contentPane);

        if (r == JFileChooser.APPROVE_OPTION) {
            String tabname = chooser.getSelectedFile().getPath();

            String sep = System.getProperty("file.separator");

            // The test is greater than zero, so a path whose only separator is at index 0 leaves
            // currentPath unchanged.
            if (tabname.lastIndexOf(sep) > 0) {
                this.currentPath = tabname.substring(0, tabname.lastIndexOf(sep));
            }
            String basename = tabname.substring(0, tabname.toLowerCase().lastIndexOf(".tab"));

            this.pred_Name = tabname;

            this.pred_ssName = pred_Name;

            // s gathers the names of missing files, so a length above 1 means at least one is
            // missing; since pred_ssName equals pred_Name, only one file is really checked.
            String s = "";
            File fSS = new File(this.pred_ssName);

            s = s + ((fSS.exists() == true) ? "" : this.pred_ssName + " \n      ");

            if (s.length() > 1) {
                s = "MICS prediction summary file " + this.pred_Name + " is selected, but some files are missing:\n\n      " + s + "\n";
                JOptionPane.showMessageDialog(mainWin, s);
                return;
            }

            // Switches to local-file loading and drops the old chart references before init builds
            // new ones.
            this.isfInBrowser = false;
            this.rci_chart = null;
            this.ss_chart = null;

            this.rci_chartPanel = null;
            this.ss_chartPanel = null;

            // The old panels must be removed, because initRCI_Plot appends new panels and sizes
            // the grid from the component count; without this the count would grow by seven on
            // each reload.
            s2Panel.removeAll();

            init();

        }

    }

    private void urlOpenMenuActionPerformed(java.awt.event.ActionEvent evt) { 

        // The dialog returns null if it is cancelled, which the check below treats the same as
        // empty input.
        String s = (String) JOptionPane.showInputDialog(mainWin,
                "URL to TALOS+ prediction file (pred.tab):",
                "Open TALOS+ Prediction Result from URL",
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                "");

        if (s == null || s.length() <= 0) {
            return;
        }

        String taburl = s;

        // The URL must contain ".tab"; the root is everything before its last occurrence, so
        // "x/pred.tab" gives the root "x/pred" and the second URL "x/predSS.tab".
        if (taburl.lastIndexOf(".tab") == -1) {
            JOptionPane.showMessageDialog(mainWin,
                    "Invalid url " + taburl);
            return;
        }
        String rootName = taburl.substring(0, taburl.lastIndexOf(".tab"));

        try {
            this.pred_url = new java.net.URL(taburl);
            this.pred_ss_url = new java.net.URL(rootName + "SS.tab");


        } catch (java.net.MalformedURLException e) {
            System.out.println("a MalformedURLException happened.");
            e.printStackTrace();					// ok to catch and print
            return;
        }

        s = "";
        // Each URL is checked with a HEAD request, and either one being missing cancels the load
        // with a message that lists it.
        s = s + ((isURLexists(this.pred_url) == true) ? "" : taburl + " \n      ");
        s = s + ((isURLexists(this.pred_ss_url) == true) ? "" : rootName + "SS.tab" + " \n      ");


        if (s.length() > 1) {
            s = "TALOS+ prediction summary file " + rootName + " is selected, but some files are missing:\n\n      " + s + "\n";
            JOptionPane.showMessageDialog(mainWin, s);
            return;
        }

        // URL mode makes init load from pred_url; pred_ss_url is only checked here and is not
        // loaded by init.
        this.isfInBrowser = true;
        this.rci_chart = null;
        this.ss_chart = null;
        this.rci_chartPanel = null;
        this.ss_chartPanel = null;

        s2Panel.removeAll();

        init();

    }

    //window action ends in here

    void initRama_Plot() {
        //Setting the background image

        this.ramaBackgroud.setIcon(this.ramaImageIcon);

        // The background label fills 361 by 313 pixels at the top of the layered pane; the angle
        // labels are added after it.
        this.ramaPanel.add(this.ramaBackgroud);
        this.ramaBackgroud.setBounds(0, 0, 361, 313);

        this.ramaPanel.add(this.phiLabel);
        this.ramaPanel.add(this.psiLabel);
        this.phiLabel.setBounds(10, 365, 1, 1);
        this.psiLabel.setBounds(365, 10, 1, 1);
        // The angle labels start empty and only carry tooltips and a font here.
        this.phiLabel.setToolTipText("Average Phi angle");
        this.psiLabel.setToolTipText("Average Psi angle");

        this.phiLabel.setFont(new Font("Arial Black", Font.PLAIN, 11));
        this.psiLabel.setFont(new Font("Arial Black", Font.PLAIN, 11));

    }

    void initRCI_Plot() {
        // Without a table, the chart window is disabled and hidden, and no chart fields are
        // assigned.
        if (this.pred_ss == null) {
            this.rcissMenu.setEnabled(false);
            this.show_rciSSFrame = false;
            return; // skip if RCI SS prediction is not there
        }

        // rN sets the size of every per-residue array below, so each RESID in the table must be
        // between 0 and rN or the indexing throws.
        this.minResID = pred_ss.r1;
        this.maxResID = pred_ss.rN;

        // Cap and turn probabilities must be above 0.2 to be drawn: a cap score of 0.15 is stored
        // as a 0 point, which createSSChart skips, while a turn score of 0.15 is not added at all.
        double NCap_cut = 0.2;
        double CCap_cut = 0.2;
        double turn_cut = 0.2;

        // The chart window is placed 5 pixels to the right of the main window with their tops
        // aligned: a main window at (100, 50) that is 361 wide puts it at (466, 50).
        this.s2Frame.setVisible(this.show_rciSSFrame);
        this.s2Frame.setLocation(mainWin.getLocation().x + mainWin.getSize().width + 5,mainWin.getLocation().y);
        // Let's gather up the necessary information!
        String[] resID_List = this.pred_ss.getAllEntries("RESID");
        String[] s2_List = this.pred_ss.getAllEntries("S2");
        double s2;
        int resID;
        S2 = new String[maxResID+1];
        // Start collecting the data we need.
        XYSeries rci_dataset = new XYSeries("RCI");
        for (int i = 0; i < resID_List.length; i++) {
            resID = Integer.parseInt(resID_List[i]);
            // A missing S2 value becomes 0.9999 for plotting, which the range test below then
            // skips, and "0.999" for the titles.
            if (s2_List[i] == null) {
                s2 = 0.9999;
                S2[resID] = "0.999";
            } else {
                s2 = Double.parseDouble(s2_List[i]);
                S2[resID] = s2_List[i];
            }
            // Only values strictly between 0 and 1 are plotted; a value such as 1.0 still appears
            // in the title through S2 but gets no point on the curve.
            if (s2 <= 0 || s2 >= 1) {
                continue;
            }
            rci_dataset.add(resID, s2);
        }
        // Deal with secondary structure here
        String[] ss_List = this.pred_ss.getAllEntries("SS_CLASS");
        String[] QH_List = this.pred_ss.getAllEntries("Q_H");
        String[] QE_List = this.pred_ss.getAllEntries("Q_E");
        String[] QL_List = this.pred_ss.getAllEntries("Q_L");
        String[] QNCAP_List = this.pred_ss.getAllEntries("Q_NCAP");
        String[] QCCAP_List = this.pred_ss.getAllEntries("Q_CCAP");
        String[] QT1_List = this.pred_ss.getAllEntries("Q_T1@2");
        String[] QT2_List = this.pred_ss.getAllEntries("Q_T2@2");
        String[] QT1p_List = this.pred_ss.getAllEntries("Q_T1p@2");
        String[] QT2p_List = this.pred_ss.getAllEntries("Q_T2p@2");
        String[] QT8_List = this.pred_ss.getAllEntries("Q_T8@2");
        XYSeries ss_H_dataset = new XYSeries("SS_H");
        XYSeries ss_E_dataset = new XYSeries("SS_E");

        XYSeries cap_N_dataset = new XYSeries("N_CAP");
        XYSeries cap_C_dataset = new XYSeries("C_CAP");

        XYSeries bTurn_1_dataset = new XYSeries("Turn I@2,3");
        XYSeries bTurn_2_dataset = new XYSeries("Turn II");
        XYSeries bTurn_1p_dataset = new XYSeries("Turn Ip");
        XYSeries bTurn_2p_dataset = new XYSeries("Turn IIp");
        XYSeries bTurn_8_dataset = new XYSeries("Turn VIII");
        Q_H = new String[maxResID+1];
        Q_E = new String[maxResID+1];
        Q_L = new String[maxResID+1];
        Q_NC = new String[maxResID+1];
        Q_CC = new String[maxResID+1];
        Q_T1 = new String[maxResID+1];
        Q_T2 = new String[maxResID+1];
        Q_T8 = new String[maxResID+1];
        Q_T1p = new String[maxResID+1];
        Q_T2p = new String[maxResID+1];
        // The second pass fills the title arrays for every row and builds the bar and annotation
        // series; ss_List[i] must not be null.
        for (int i = 0; i < resID_List.length; i++) {

            resID = Integer.parseInt(resID_List[i]);
            Q_H[resID] = QH_List[i];
            Q_E[resID] = QE_List[i];
            Q_L[resID] = QL_List[i];
            Q_NC[resID] = QNCAP_List[i];
            Q_CC[resID] = QCCAP_List[i];
            Q_T1[resID] = QT1_List[i];
            Q_T2[resID] = QT2_List[i];
            Q_T8[resID] = QT8_List[i];
            Q_T1p[resID] = QT1p_List[i];
            Q_T2p[resID] = QT2p_List[i];
            // Only rows classed "E" or "H" get a bar, with the height of that class's probability;
            // rows of any other class have no bar.
            if (ss_List[i].compareTo("E") == 0) {
                ss_E_dataset.add(resID, Float.parseFloat(QE_List[i]));
            }
            if (ss_List[i].compareTo("H") == 0) {
                ss_H_dataset.add(resID, Float.parseFloat(QH_List[i]));
            }

            // The C-cap column is only read when the N-cap value is present in that row.
            if (QNCAP_List[i] != null) {
                float score = Float.parseFloat(QNCAP_List[i]);
                if (score > NCap_cut) {
                    cap_N_dataset.add(resID, score);
                } else {
                    cap_N_dataset.add(resID, 0);
                }
                score = Float.parseFloat(QCCAP_List[i]);
                if (score > CCap_cut) {
                    cap_C_dataset.add(resID, score);
                } else {
                    cap_C_dataset.add(resID, 0);
                }
            }
            if (QT1_List[i] != null) {
                float score = Float.parseFloat(QT1_List[i]);
                if (score > turn_cut) {
                    // The half-residue shift centres each turn bar between this residue and the
                    // next, so the width-2 bars in createBetaTurnChart cover both residues; resID
                    // 10 is stored at x = 10.5.
                    bTurn_1_dataset.add(resID + 0.5, score);
                }
            }
            if (QT2_List[i] != null) {
                float score = Float.parseFloat(QT2_List[i]);
                if (score > turn_cut) {
                    bTurn_2_dataset.add(resID + 0.5, score);
                }
            }

            if (QT1p_List[i] != null) {
                float score = Float.parseFloat(QT1p_List[i]);
                if (score > turn_cut) {
                    bTurn_1p_dataset.add(resID + 0.5, score);
                }
            }

            if (QT2p_List[i] != null) {
                float score = Float.parseFloat(QT2p_List[i]);
                if (score > turn_cut) {
                    bTurn_2p_dataset.add(resID + 0.5, score);
                }
            }

            if (QT8_List[i] != null) {
                float score = Float.parseFloat(QT8_List[i]);
                if (score > turn_cut) {
                    bTurn_8_dataset.add(resID + 0.5, score);
                }
            }

        }
        //Dealing with RCI RC-S2 Generation Here
        rci_chart = createRCIChart(rci_dataset);
        // pred is the same reader as pred_ss, so residList lines up with the columns read above.
        rci_chart.setTitle("Predicted RCI S2 value [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + S2[this.currentResID] + "]");
        rci_chartPanel = new ChartPanel(rci_chart);
        this.s2Panel.add(rci_chartPanel);

        //Dealing with secondary structure
        ss_chart = createSSChart(ss_H_dataset, ss_E_dataset, cap_N_dataset, cap_C_dataset);
        ss_chart.setTitle("MICS Predicted Secondary Structure [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_H[this.currentResID] + "|" + Q_E[this.currentResID] + "|" + Q_L[this.currentResID] + "]");
        ss_chartPanel = new ChartPanel(ss_chart);
        this.s2Panel.add(ss_chartPanel);

        //Dealing with beta turn
        turn1_chart = createBetaTurnChart(bTurn_1_dataset);
        turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_T1[this.currentResID] + "]");
        turn1_chartPanel = new ChartPanel(turn1_chart);
        this.s2Panel.add(turn1_chartPanel);

        turn2_chart = createBetaTurnChart(bTurn_2_dataset);
        turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_T2[this.currentResID] + "]");
        turn2_chartPanel = new ChartPanel(turn2_chart);
        this.s2Panel.add(turn2_chartPanel);

        turn1p_chart = createBetaTurnChart(bTurn_1p_dataset);
        turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_T1p[this.currentResID] + "]");
        turn1p_chartPanel = new ChartPanel(turn1p_chart);
        this.s2Panel.add(turn1p_chartPanel);

        turn2p_chart = createBetaTurnChart(bTurn_2p_dataset);
        turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_T2p[this.currentResID] + "]");
        turn2p_chartPanel = new ChartPanel(turn2p_chart);
        this.s2Panel.add(turn2p_chartPanel);

        turn8_chart = createBetaTurnChart(bTurn_8_dataset);
        turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) [" + this.currentResID + " " + pred.residList[this.currentResID - 1] + ": " + Q_T8[this.currentResID] + "]");
        turn8_chartPanel = new ChartPanel(turn8_chart);
        this.s2Panel.add(turn8_chartPanel);

        //Finalize 
        int s2PanelCount = this.s2Panel.getComponentCount();
        this.s2Frame.setSize(new Dimension(550, 100 * s2PanelCount + 50));
        this.s2Panel.setPreferredSize(new Dimension(resID_List.length * 6, 100 * s2PanelCount));
        this.s2Panel.setLayout(new GridLayout(s2PanelCount, 1));
        // Lay out the new panels in a window already on screen.
        this.s2Panel.revalidate();
        this.s2Panel.repaint();


        this.s2Panel.setVisible(this.show_rciSSFrame);
        //Adding listner to thses chart panels
        this.rci_chartPanel.addChartMouseListener(new rciChartMouseListener());
        this.ss_chartPanel.addChartMouseListener(new ssChartMouseListener());

        this.turn1_chartPanel.addChartMouseListener(new turnChartMouseListener());
        this.turn2_chartPanel.addChartMouseListener(new turnChartMouseListener());
        this.turn1p_chartPanel.addChartMouseListener(new turnChartMouseListener());
        this.turn2p_chartPanel.addChartMouseListener(new turnChartMouseListener());
        this.turn8_chartPanel.addChartMouseListener(new turnChartMouseListener());

        // Closing the chart window from its title bar unchecks the menu item, so the check mark
        // keeps matching the window.
        this.s2Frame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                rcissMenu.setSelected(false);
                show_rciSSFrame = false;
            }
        });

    }

    /**
     * Builds the order-parameter chart: a fixed 0 to 1 value axis, a residue axis from 0 to one
     * past the last residue with ticks every 5, and a green spline with small circles at each
     * point.
     */
    JFreeChart createRCIChart(XYSeries rci_dataset) {
        // Create the axes.
        NumberAxis yAxis1 = new NumberAxis();
        yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
        yAxis1.setRange(0, 1);
        NumberAxis xAxis1 = new NumberAxis();
        xAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        xAxis1.setAutoRangeIncludesZero(false);
        xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
        xAxis1.setRange(0.0, this.maxResID + 1);
        // A fixed tick unit switches off automatic tick selection, so the integer units set above
        // only act if this line is removed.
        xAxis1.setTickUnit(new NumberTickUnit(5));

        XYSplineRenderer xysplinerenderer = new XYSplineRenderer();

        xysplinerenderer.setSeriesPaint(0, Color.green);
        xysplinerenderer.setSeriesShape(0, new Ellipse2D.Float(-2, -2, 4f, 4f));
        XYPlot rciplot = new XYPlot(new XYSeriesCollection(rci_dataset), xAxis1, yAxis1, xysplinerenderer);
        rciplot.setBackgroundPaint(Color.black);
        rciplot.setDomainGridlinePaint(Color.black);
        rciplot.setRangeGridlinePaint(Color.lightGray);
        rciplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));
        rciplot.setDomainCrosshairVisible(true);
        rciplot.setDomainCrosshairPaint(Color.white);
        rciplot.setDomainCrosshairStroke(new BasicStroke(1.5f));
        // Crosshairs not locked to data follow the exact mouse position, which the listeners set
        // directly.
        rciplot.setDomainCrosshairLockedOnData(false);
        rciplot.setRangeCrosshairVisible(true);
        rciplot.setRangeCrosshairPaint(Color.white);
        rciplot.setRangeCrosshairStroke(new BasicStroke(1.5f));
        rciplot.setRangeCrosshairLockedOnData(false);

        // The starting marker is replaced on the first selectResidue call, which clears all domain
        // markers.
        ValueMarker valuemarker = new ValueMarker(this.currentResID);
        valuemarker.setPaint(Color.orange);
        valuemarker.setStroke(new BasicStroke(1.5f));
        rciplot.addDomainMarker(valuemarker);

        // The last argument turns off the legend.
        return new JFreeChart("Predicted RCI-S2 value ", new Font("Arial", Font.PLAIN, 16), rciplot, false);

    }

    /**
     * Builds the secondary-structure chart: strand bars on dataset 0 and helix bars on dataset 1
     * share the axes, each with its own renderer, and helix caps are drawn as arrow annotations
     * attached to the helix renderer.
     */
    JFreeChart createSSChart(XYSeries H_dataset, XYSeries E_dataset, XYSeries NC_dataset, XYSeries CC_dataset) {

        //Strand
        ClusteredXYBarRenderer xybarrenderer = new ClusteredXYBarRenderer();
        xybarrenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
        // Both gradient points sit at the origin; the vertical transformer stretches the gradient
        // across each bar, fading from solid to alpha 150.
        xybarrenderer.setPaint(new GradientPaint(0, 0, Color.cyan, 0, 0, new Color(0, 255, 255, 150)));
        xybarrenderer.setDrawBarOutline(false);
        xybarrenderer.setShadowVisible(false);
        //Helix, also carrying the cap annotations
        ClusteredXYBarRenderer xybarrenderer2 = new ClusteredXYBarRenderer();
        xybarrenderer2.setShadowVisible(false);
        xybarrenderer2.setDrawBarOutline(false);
        xybarrenderer2.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
        xybarrenderer2.setPaint(new GradientPaint(0, 0, Color.red, 0, 0, new Color(255, 0, 0, 150)));
        ClusteredXYBarRenderer xybarrenderer3 = new ClusteredXYBarRenderer();
        xybarrenderer3.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
        xybarrenderer3.setSeriesPaint(0, new GradientPaint(0, 0, Color.blue, 0, 0, Color.blue));
        xybarrenderer3.setDrawBarOutline(false);
        xybarrenderer3.setShadowVisible(false);
        ClusteredXYBarRenderer xybarrenderer4 = new ClusteredXYBarRenderer();
        xybarrenderer4.setShadowVisible(false);
        xybarrenderer4.setDrawBarOutline(false);
        xybarrenderer4.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
        xybarrenderer4.setSeriesPaint(0, new GradientPaint(0, 0, Color.yellow, 0, 0, Color.yellow));

        //xAxis.
        NumberAxis xAxis1 = new NumberAxis();
        xAxis1.setAutoRangeIncludesZero(false);
        xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
        xAxis1.setRange(0.0, this.maxResID + 1);
        xAxis1.setTickUnit(new NumberTickUnit(5));
        NumberAxis yAxis1 = new NumberAxis();
        yAxis1.setAutoRangeIncludesZero(false);
        yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
        XYSeriesCollection ssXYSeriesCollection = new XYSeriesCollection();

        ssXYSeriesCollection.addSeries(E_dataset);

        // XYBarDataset turns each point into a bar 0.8 wide centred on its x, so residue 10 spans
        // 9.6 to 10.4.
        XYPlot ssplot = new XYPlot(new XYBarDataset(ssXYSeriesCollection, 0.8D), xAxis1, yAxis1, xybarrenderer);

        ssXYSeriesCollection = new XYSeriesCollection();
        ssXYSeriesCollection.addSeries(H_dataset);

        // Helix bars go on a second dataset index, so they share the axes but use their own
        // renderer and colour.
        ssplot.setDataset(1, new XYBarDataset(ssXYSeriesCollection, 0.8D));
        ssplot.setRenderer(1, xybarrenderer2);
        //adding residue ncap & ccap marker


        XYPolygonAnnotation[] Ncap_AN = new XYPolygonAnnotation[NC_dataset.getItemCount()];
        for (int i = 0; i < NC_dataset.getItemCount(); i++) {
            double score = NC_dataset.getY(i).doubleValue();
            // Points stored as 0 are skipped, leaving null entries in the array; only scores above
            // the 0.2 cut-off get an arrow.
            if (score == 0) {
                continue;
            }
            int x = NC_dataset.getX(i).intValue();
            // Upward arrow: tip at (x, score), a head 1 wide at score - 0.15, and a shaft 0.3 wide
            // down to 0. For x = 10 and score 0.6 the head spans 9.5 to 10.5 at 0.45.
            Ncap_AN[i] = new XYPolygonAnnotation(new double[]{x - 0.5, score - 0.15, x - 0.15, score - 0.15, x - 0.15, 0, x + 0.15, 0, x + 0.15, score - 0.15, x + 0.5, score - 0.15, x, score}, null, null, new Color(255, 255, 0, 200));
            Ncap_AN[i].setToolTipText("Ncap residue " + x + ", Prob=" + Q_NC[x]);
            // The foreground layer draws the arrows over the bars.
            xybarrenderer2.addAnnotation(Ncap_AN[i], Layer.FOREGROUND);
        }
        XYPolygonAnnotation[] Ccap_AN = new XYPolygonAnnotation[CC_dataset.getItemCount()];
        for (int i = 0; i < CC_dataset.getItemCount(); i++) {
            double score = CC_dataset.getY(i).doubleValue();
            if (score == 0) {
                continue;
            }
            int x = CC_dataset.getX(i).intValue();
            // C-caps use the same arrow shape and colour as N-caps; only the tooltip tells them
            // apart.
            Ccap_AN[i] = new XYPolygonAnnotation(new double[]{x - 0.5, score - 0.15, x - 0.15, score - 0.15, x - 0.15, 0, x + 0.15, 0, x + 0.15, score - 0.15, x + 0.5, score - 0.15, x, score}, null, null, new Color(255, 255, 0, 200));
            Ccap_AN[i].setToolTipText("Ccap residue " + x + ", Prob=" + Q_CC[x]);
            xybarrenderer2.addAnnotation(Ccap_AN[i], Layer.FOREGROUND);
        }

        ssXYSeriesCollection = new XYSeriesCollection();
        ssXYSeriesCollection.addSeries(NC_dataset);
        ssXYSeriesCollection = new XYSeriesCollection();
        ssXYSeriesCollection.addSeries(CC_dataset);

        ssplot.setBackgroundPaint(Color.black);
        ssplot.setDomainGridlinePaint(Color.black);
        ssplot.setRangeGridlinePaint(Color.lightGray);
        ssplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

        ssplot.setDomainCrosshairVisible(true);
        ssplot.setDomainCrosshairPaint(Color.white);
        ssplot.setDomainCrosshairStroke(new BasicStroke(1.5f));
        ssplot.setRangeCrosshairVisible(true);
        ssplot.setRangeCrosshairPaint(Color.white);
        ssplot.setRangeCrosshairStroke(new BasicStroke(1.5f));

        // Same starting marker as the other charts, replaced by selectResidue.
        ValueMarker valuemarker = new ValueMarker(this.currentResID);
        valuemarker.setPaint(Color.orange);
        valuemarker.setStroke(new BasicStroke(1.5f));
        ssplot.addDomainMarker(valuemarker);

        return new JFreeChart("Predicted Secondary Structure ", new Font("Arial", Font.PLAIN, 16), ssplot, false);
    }

    /**
     * Draws each turn over four residues: the main bar sits at resID + 0.5 and is 2 wide, and
     * lighter 1-wide bars sit 1.5 away on each side. For resID 10 the main bar spans 9.5 to 11.5
     * (residues 10 and 11) and the side bars cover 9 and 12.
     */
    JFreeChart createBetaTurnChart(XYSeries turn_dataset) {

        // Both colours share one hue; the side bars use half the alpha of the main bars.
        Color turn_color = new Color(51, 153, 255, 200);
        Color turn_color_bright = new Color(51, 153, 255, 100);

        ClusteredXYBarRenderer xybarrenderer = new ClusteredXYBarRenderer();
        xybarrenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
        xybarrenderer.setPaint(new GradientPaint(0, 0, turn_color, 0, 0, turn_color));
        xybarrenderer.setDrawBarOutline(false);
        xybarrenderer.setShadowVisible(false);
        Font font12 = new Font("Arial", Font.PLAIN, 12);

        NumberAxis xAxis1 = new NumberAxis();
        xAxis1.setAutoRangeIncludesZero(false);
        xAxis1.setTickLabelFont(font12);
        xAxis1.setRange(0.0, this.maxResID + 1);
        xAxis1.setTickUnit(new NumberTickUnit(5));

        NumberAxis yAxis1 = new NumberAxis();
        yAxis1.setAutoRangeIncludesZero(false);
        // The value axis is fixed at 0 to 1.1, so a bar with a score of 1 stays clear of the top.
        yAxis1.setRange(0.0, 1.1);
        yAxis1.setTickLabelFont(font12);

        XYSeriesCollection turn1XYSeriesCollection = new XYSeriesCollection();
        turn1XYSeriesCollection.addSeries(turn_dataset);

        XYPlot turnplot = new XYPlot(new XYBarDataset(turn1XYSeriesCollection, 2), xAxis1, yAxis1, xybarrenderer);

        ClusteredXYBarRenderer xybarrenderer2 = new ClusteredXYBarRenderer();
        xybarrenderer2.setShadowVisible(false);
        xybarrenderer2.setDrawBarOutline(false);
        xybarrenderer2.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
        xybarrenderer2.setPaint(new GradientPaint(0, 0, turn_color_bright, 0, 0, turn_color_bright));
        //turn 1&4
        XYSeries T14 = new XYSeries("Turn @1&4");
        for (int i = 0; i < turn_dataset.getItemCount(); i++) {
            // Nearby turns can produce the same x twice; an XYSeries made with only a key keeps
            // its points sorted and allows repeated x values.
            T14.add(turn_dataset.getX(i).doubleValue() - 1.5, turn_dataset.getY(i));
            T14.add(turn_dataset.getX(i).doubleValue() + 1.5, turn_dataset.getY(i));
        }
        XYSeriesCollection turn2XYSeriesCollection = new XYSeriesCollection();
        turn2XYSeriesCollection.addSeries(T14);
        // The side bars go on dataset 1 with their own, lighter renderer.
        turnplot.setDataset(1, new XYBarDataset(turn2XYSeriesCollection, 1));
        turnplot.setRenderer(1, xybarrenderer2);

        turnplot.setBackgroundPaint(Color.black);
        turnplot.setDomainGridlinePaint(Color.black);
        turnplot.setRangeGridlinePaint(Color.lightGray);
        turnplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

        turnplot.setDomainCrosshairVisible(true);
        turnplot.setDomainCrosshairPaint(Color.white);
        turnplot.setDomainCrosshairStroke(new BasicStroke(1.5f));
        turnplot.setRangeCrosshairVisible(true);
        turnplot.setRangeCrosshairPaint(Color.white);
        turnplot.setRangeCrosshairStroke(new BasicStroke(1.5f));

        // Same starting marker as the other charts, replaced by selectResidue.
        ValueMarker valuemarker = new ValueMarker(this.currentResID);
        valuemarker.setPaint(Color.orange);
        valuemarker.setStroke(new BasicStroke(1.5f));
        turnplot.addDomainMarker(valuemarker);
        return new JFreeChart("Predicted Beta Turns ", new Font("Arial", Font.PLAIN, 16), turnplot, false);

    }

    //This function checks if an URL exists (connecting the url)
    //--
    public static boolean isURLexists(java.net.URL URLName) {
        // Sends a HEAD request and returns true only for status 200; any exception gives false,
        // including the cast failing for a URL whose connection is not HTTP.
        try {
            // This static setting applies to every HttpURLConnection in the JVM, so a redirect
            // response gives a code other than 200 here and counts as missing.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) URLName.openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the 20 standard one-letter codes to three-letter codes and returns "XXX" for anything
     * else; the match is case-sensitive, so "a" gives "XXX", and aa must not be null.
     */
    String oneLetter2threeLetter(String aa) {
        if (aa.compareTo("A") == 0) {
            return "ALA";
        }
        if (aa.compareTo("C") == 0) {
            return "CYS";
        }
        if (aa.compareTo("D") == 0) {
            return "ASP";
        }
        if (aa.compareTo("E") == 0) {
            return "GLU";
        }
        if (aa.compareTo("F") == 0) {
            return "PHE";
        }
        if (aa.compareTo("G") == 0) {
            return "GLY";
        }
        if (aa.compareTo("H") == 0) {
            return "HIS";
        }
        if (aa.compareTo("I") == 0) {
            return "ILE";
        }
        if (aa.compareTo("K") == 0) {
            return "LYS";
        }
        if (aa.compareTo("L") == 0) {
            return "LEU";
        }
        if (aa.compareTo("M") == 0) {
            return "MET";
        }
        if (aa.compareTo("N") == 0) {
            return "ASN";
        }
        if (aa.compareTo("P") == 0) {
            return "PRO";
        }
        if (aa.compareTo("Q") == 0) {
            return "GLN";
        }
        if (aa.compareTo("R") == 0) {
            return "ARG";
        }
        if (aa.compareTo("S") == 0) {
            return "SER";
        }
        if (aa.compareTo("T") == 0) {
            return "THR";
        }
        if (aa.compareTo("V") == 0) {
            return "VAL";
        }
        if (aa.compareTo("W") == 0) {
            return "TRP";
        }
        if (aa.compareTo("Y") == 0) {
            return "TYR";
        }
        return "XXX";
    }

    //In the following two functions, the ang is in degree
    //The angle should always be between -180.0~180.0
    float getAvgAngle(float[] ang) {
        // Circular mean: each angle becomes a unit vector, the vectors are summed, and atan2 turns
        // the sum back into degrees in (-180, 180]. For 170 and -170 the sines cancel and the
        // cosines sum to about -1.97, giving 180 rather than the plain average 0.
        float xs = 0.0f, ys = 0.0f;
        // An empty array returns 9999, the same value used as the missing marker; if every entry
        // is above 999, both sums stay 0 and atan2 returns 0.
        if (ang.length == 0) {
            return 9999.0f;
        }
        for (int i = 0; i < ang.length; ++i) {
            if (ang[i] > 999.0f) {
                continue;
            }
            xs += Math.cos(ang[i] * Math.PI / 180.0);
            ys += Math.sin(ang[i] * Math.PI / 180.0);
        }
        return (float) (Math.atan2(ys, xs) * 180.0 / Math.PI);
    }

    /**
     * Sample standard deviation around the circular mean, dividing by n - 1, with each difference
     * wrapped into [-180, 180] so that angles across the ±180 seam count as close.
     */
    float getSTDAngle(float[] ang) {
        float dev = 0.0f;
        float d;
        float avg = getAvgAngle(ang);
        // Fewer than two angles returns 9999, since the n - 1 divisor would be zero or negative.
        if (ang.length <= 1) {
            return 9999.0f;
        }
        for (int i = 0; i < ang.length; ++i) {
            d = ang[i] - avg;
            // For 170 and -170 the mean is 180, so the differences are -10 and -350, which wraps
            // to 10; this gives sqrt(200 / 1), about 14.1.
            if (d > 180.0f) {
                d -= 360.0f;
            } else if (d < -180.0f) {
                d += 360.0f;
            }
            dev += d * d;
        }
        return (float) Math.sqrt(dev / (ang.length - 1));
    }

    private void initComponents() {

        // Everything is created fresh on each Main call; s2Frame and s2Panel made here are then
        // reused by every reload.
        this.mainPanel = new javax.swing.JPanel();
        this.ramaPanel = new javax.swing.JLayeredPane();
        this.ramaBackgroud = new javax.swing.JLabel();
        this.phiLabel = new javax.swing.JLabel("");
        this.psiLabel = new javax.swing.JLabel("");
        this.s2Frame = new javax.swing.JFrame();
        this.s2Panel = new javax.swing.JPanel();

        this.s2Frame.setTitle("MICS Predicted Secondary Structures and Motifs");

        this.ramaPanel.setOpaque(true);
        this.ramaPanel.setPreferredSize(new java.awt.Dimension(361, 366));


        // Uses contentPane, so Main must assign it before calling this method.
        this.contentPane.setBackground(new java.awt.Color(204, 204, 204));


        this.mainPanel.setPreferredSize(new java.awt.Dimension(361, 366));

        this.mainPanel.add(this.ramaPanel, java.awt.BorderLayout.PAGE_START);


        // s2Panel goes inside a scroll pane, and the scroll pane is the frame's only child.
        this.s2scrollPanel = new JScrollPane(s2Panel);
        this.s2Frame.add(s2scrollPanel);

    }

    /**
     * Of the window events, only windowClosing does anything.
     */
    public void windowActivated(WindowEvent ev) {
    }

    public void windowClosed(WindowEvent ev) {
    }

    /**
     * Clicking the main window's close button goes through the same shutdown path as the Quit menu
     * item.
     */
    public void windowClosing(WindowEvent ev) {
        shutdown();
    }

    public void windowDeactivated(WindowEvent ev) {
    }

    public void windowDeiconified(WindowEvent ev) {
    }

    public void windowIconified(WindowEvent ev) {
    }

    public void windowOpened(WindowEvent ev) {
    }
}
