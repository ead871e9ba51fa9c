/*
 * JUnit tests that drive ramaMain, GDBreader, GDBviewer and ramaApplet through their Swing menus
 * and file choosers, checking chart counts, titles and markers, and the text shown and saved.
 * Every UI step runs on the event thread through edt. A dialog opened with invokeLater is answered
 * from the test thread by answerChooser, which uses showing to poll for it. Each test writes its
 * files into a fresh temporary directory, and closeWindows disposes every window afterwards. The
 * command-line cases run in a child JVM.
 */
package rama;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the program under a display; never Quit or shutdown(), which end the JVM.
public class ramaMainTest {

    /**
     * The path is resolved against the working directory, so the tests run from the project root.
     */
    static final File TABLE = new File("src/test/resources/pred.tab");

    @TempDir
    File tmp;

    @AfterEach
    void closeWindows() throws Exception {
        // showing searches every window, so a window left over from one test would be found by the
        // next.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    void startsWithTableOnFirstResidueWithData() throws Exception {
        ramaMain m = start("-in", TABLE.getPath());

        assertTrue(m.s2Frame.isShowing());
        // Seven chart panels, matching the seven charts that charts() lists.
        assertEquals(7, m.s2Panel.getComponentCount());
        assertEquals(12, ((XYPlot) m.rci_chart.getPlot()).getDataset().getItemCount(0));
        // Residues 1 and 2 have CS_CNT 0: residue 3 is marked.
        assertTrue(m.mainWin.getTitle().endsWith("results for residue I3"));
        assertTitles(m, "0.855]", "0.159|0.805|0.036]", "0.494]", "0.162]", "0.357]", "0.552]", "0.233]");
        for (JFreeChart c : charts(m)) {
            Object[] markers = ((XYPlot) c.getPlot()).getDomainMarkers(Layer.FOREGROUND).toArray();
            assertEquals(1, markers.length);
            assertEquals(3.0, ((ValueMarker) markers[0]).getValue());
        }
    }

    @Test
    void readerRules() throws Exception {
        // FIRST_RESID 5 with the sequence split over two DATA SEQUENCE lines gives ACDE for
        // residues 5 to 8. The blank line is skipped, and there is no S2 column.
        File t = write("short.tab", "REMARK no S2, no caps, no turns\nDATA FIRST_RESID 5\nDATA SEQUENCE AC\nDATA SEQUENCE DE\n\n"
                + "VARS RESID RESNAME CS_CNT SS_CLASS Q_H Q_E Q_L\n"
                + "5 A 0 H 0.900 0.050 0.050\n6 C 2 E 0.100 0.800 0.100\n7 D 1 L 0.1 0.1 0.8\n8 E 1 L 0.1 0.1 0.8\n");
        ramaMain m = new ramaMain();
        m.pred_Name = t.getPath();
        run(m);

        assertEquals(5, m.pred.r1);
        assertEquals(8, m.pred.rN);
        assertEquals("C", m.pred.residList[6 - 1]);
        assertEquals("E", m.pred.residList[8 - 1]);
        // The missing S2 column gives one null per row, four in all.
        assertTrue(Arrays.equals(new String[4], m.pred.getAllEntries("S2")));
        // Residue 5 has CS_CNT 0, so residue 6 (C) is the first with data.
        assertTrue(m.mainWin.getTitle().endsWith("results for residue C6"));
        // A missing S2 reads 0.999; missing turns are skipped.
        assertTitles(m, "[6 C: 0.999]", "0.100|0.800|0.100]", "null]", "null]", "null]", "null]", "null]");

        ramaMain none = new ramaMain();
        // The file does not exist, so GDBreader prints an error and reads no rows, and the charts
        // menu comes up disabled.
        none.pred_Name = new File(this.tmp, "none.tab").getPath();
        run(none);
        assertTrue(none.pred.isNull());
        assertFalse(none.rcissMenu.isEnabled());
    }

    @Test
    void outputWindowShowsAndSavesTable() throws Exception {
        ramaMain m = start("-in", TABLE.getPath());
        edt(m.viewerMenu::doClick);

        assertTrue(m.gdbViewer.isShowing());
        assertEquals(read(TABLE), find(m.gdbViewer, JTextArea.class).getText());
        File saved = new File(this.tmp, "saved.tab");
        // invokeLater rather than edt: the modal save dialog blocks its caller until answered, and
        // only this thread answers it.
        SwingUtilities.invokeLater(m.gdbViewer.getJMenuBar().getMenu(0).getItem(0)::doClick);
        answerChooser(saved);
        // This holds only if the fixture uses \n line ends and ends with one, since GDBreader
        // rebuilds each line with '\n'.
        assertEquals(read(TABLE), read(saved));
    }

    @Test
    void secondTableReplacesChartsAndOutput() throws Exception {
        ramaMain m = start("-in", TABLE.getPath());
        edt(m.viewerMenu::doClick);
        // Kept so the test can check that every chart component is replaced.
        List<Component> old = Arrays.asList(m.s2Panel.getComponents());

        // The same table numbered from 101, its extension in upper case.
        StringBuilder text = new StringBuilder();
        for (String line : read(TABLE).split("\n")) {
            String[] f = line.trim().split(" ", 2);
            // Rows starting with a number get 100 added to their first field. Other lines only
            // have "RESID 1" replaced, so DATA FIRST_RESID 1 becomes 101.
            text.append(f[0].matches("\\d+") ? (Integer.parseInt(f[0]) + 100) + " " + f[1] : line.replace("RESID 1", "RESID 101")).append('\n');
        }
        SwingUtilities.invokeLater(m.fileOpenMenu::doClick);
        // The upper-case .TAB checks that the open dialog accepts the extension in any case.
        answerChooser(write("PRED101.TAB", text.toString()));

        // Residue 3 of the fixture becomes 103 after the shift.
        assertTrue(m.mainWin.getTitle().endsWith("results for residue I103"));
        assertTitles(m, "[103 I: 0.855]", "0.159|0.805|0.036]", "0.494]", "0.162]", "0.357]", "0.552]", "0.233]");
        assertChartsShowing(m);
        for (Component c : m.s2Panel.getComponents()) {
            assertFalse(old.contains(c));
        }
        edt(m.viewerMenu::doClick);
        assertTrue(find(m.gdbViewer, JTextArea.class).getText().contains("DATA FIRST_RESID 101"));
    }

    @Test
    void tableOpenedWithChartsOffTitlesEachTurn() throws Exception {
        ramaMain m = start("-in", TABLE.getPath());
        edt(m.rcissMenu::doClick);
        assertFalse(m.s2Frame.isVisible());

        SwingUtilities.invokeLater(m.fileOpenMenu::doClick);
        answerChooser(TABLE);
        // The table is opened while the charts are hidden, yet the five turn titles must still
        // name residue 3 in full.
        assertTitles(m, "0.855]", "0.159|0.805|0.036]", "[3 I: 0.494]", "[3 I: 0.162]", "[3 I: 0.357]", "[3 I: 0.552]", "[3 I: 0.233]");
        edt(m.rcissMenu::doClick);
        assertChartsShowing(m);
    }

    @Test
    void commandLine() throws Exception {
        // Each call starts its own JVM, and even the error cases must exit with status 0.
        assertTrue(java("-h").contains("java -jar rama.jar -in"));
        assertTrue(java("-x").contains("Invalid option: -x"));
        assertTrue(java("-in", "no/such.tab").contains("File no/such.tab cannot be opened!"));
    }

    @Test
    void appletLoadsTableFromPage() throws Exception {
        // The document base is the fixture's directory as a file URL, so parameter pred = pred.tab
        // points at the fixture.
        final URL base = TABLE.getParentFile().toURI().toURL();
        ramaApplet applet = new ramaApplet();
        // Only getDocumentBase and getParameter("pred") are answered; every other call gets null
        // from the handler.
        applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AppletStub.class},
                (p, method, a) -> method.getName().equals("getDocumentBase") ? base
                : method.getName().equals("getParameter") && a[0].equals("pred") ? "pred.tab" : null));
        edt(applet::init);

        JMenuBar bar = applet.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        XYPlot rci = (XYPlot) showing(ChartPanel.class).getChart().getPlot();
        assertEquals(12, rci.getDataset().getItemCount(0));
        // The third item of the second menu opens the output window.
        edt(bar.getMenu(1).getItem(2)::doClick);
        GDBviewer viewer = showing(GDBviewer.class);
        assertEquals(read(TABLE), find(viewer, JTextArea.class).getText());
        // Save is off because the table came through a web page.
        assertFalse(viewer.getJMenuBar().getMenu(0).getItem(0).isEnabled());
    }

    static void assertTitles(ramaMain m, String... ends) {
        JFreeChart[] c = charts(m);
        for (int i = 0; i < c.length; i++) {
            String title = c[i].getTitle().getText();
            // Endings are matched by position to the order in charts(); fewer endings than charts
            // throws.
            assertTrue(title.endsWith(ends[i]), title + " should end with " + ends[i]);
        }
    }

    static void assertChartsShowing(ramaMain m) {
        assertEquals(7, m.s2Panel.getComponentCount());
        for (Component c : m.s2Panel.getComponents()) {
            assertTrue(c.isShowing());
            assertEquals(m.s2Panel.getWidth(), c.getWidth());
            // Each chart must span the panel's width and get at least a seventh of its height.
            assertTrue(c.getHeight() > 0 && c.getHeight() >= m.s2Panel.getHeight() / 7);
        }
    }

    static JFreeChart[] charts(ramaMain m) {
        return new JFreeChart[]{m.rci_chart, m.ss_chart, m.turn1_chart, m.turn2_chart, m.turn1p_chart, m.turn2p_chart, m.turn8_chart};
    }

    static ramaMain start(String... args) throws Exception {
        // Builds ramaMain with command-line arguments, then runs Main on the event thread.
        return run(new ramaMain(args));
    }

    static ramaMain run(ramaMain m) throws Exception {
        edt(m::Main);
        return m;
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    // Picks the file in the open file chooser, then waits for the handler.
    static void answerChooser(File f) throws Exception {
        JFileChooser chooser = showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
        // Two empty round trips let the approve handler and one event it posts finish before the
        // caller asserts.
        edt(() -> { });
        edt(() -> { });
    }

    static <T> T showing(Class<T> type) throws Exception {
        // Polls up to 200 times at 50 ms, about ten seconds, then fails.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, so a closed dialog is not matched again.
                T t = !w.isShowing() ? null : type.isInstance(w) ? type.cast(w) : find(w, type);
                if (t != null) {
                    return t;
                }
            }
            Thread.sleep(50);
        }
        fail("nothing showing holds a " + type.getSimpleName());
        return null;
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            // Depth-first search; the first match in component order wins.
            T t = type.isInstance(k) ? type.cast(k) : k instanceof Container ? find((Container) k, type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    File write(String name, String text) throws Exception {
        File f = new File(this.tmp, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    // The command line ends the JVM, so it runs in a child java.
    static String java(String... args) throws Exception {
        String cp = "";
        for (Class<?> c : new Class<?>[]{ramaMain.class, ChartPanel.class, Layer.class}) {
            // The classpath is built from the jars or directories holding ramaMain and the two
            // chart library classes.
            cp += new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
        }
        List<String> cmd = new java.util.ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp, "rama.ramaMain"));
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged into the output. The output is read to the end before waitFor,
        // so the child never blocks on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        assertEquals(0, p.waitFor());
        return out.toString("UTF-8");
    }
}
