/*
 * Parses a prediction table from a file or URL into a list of column names and a list of split
 * rows, keeping the raw text and an array from residue number to letter. Either constructor calls
 * read once, and read fills vars, rows, text, r1, rN and residList. Afterwards isNull and
 * getAllEntries only query the rows. A failure while reading is printed, and the fields stay as
 * read left them; with no source at all read never runs and residList stays null.
 */
package rama;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Reads a prediction table (.tab): REMARK, DATA, VARS and FORMAT header lines, then one
// whitespace-separated row per residue, its values in VARS order.
public class GDBreader {

    // First and last RESID of the rows.
    int r1, rN;
    // residList[resID - 1] is the one-letter name of residue resID, from DATA SEQUENCE.
    String[] residList;
    // The text as read and where it came from, for GDBviewer.
    String text = "";
    String name;

    /**
     * Stays empty until a VARS line, so before one every column lookup gives -1 and getAllEntries
     * returns nulls.
     */
    List<String> vars = new ArrayList<String>();
    ArrayList<String[]> rows = new ArrayList<String[]>();

    public GDBreader(String fileName) {
        this.name = fileName;
        try {
            // A null name reads nothing.
            if (fileName != null) {
                this.read(new FileReader(fileName));
            }
        } catch (Exception e) {
            System.out.println("Cannot read " + fileName + ": " + e.getMessage());
        }
    }

    public GDBreader(URL url) {
        // String.valueOf gives the text "null" for a null URL, so the name is never null here.
        this.name = String.valueOf(url);
        try {
            if (url != null) {
                this.read(new InputStreamReader(url.openStream()));
            }
        } catch (Exception e) {
            System.out.println("Cannot read " + url + ": " + e.getMessage());
        }
    }

    void read(Reader in) throws Exception {
        BufferedReader br = new BufferedReader(in);
        StringBuilder all = new StringBuilder();
        StringBuilder seq = new StringBuilder();
        int first = 1;
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            all.append(line).append('\n');
            // Trimming first means a blank line splits to a single empty field, which the next
            // test skips.
            String[] f = line.trim().split("\\s+");
            if (f[0].length() == 0 || f[0].equals("REMARK") || f[0].equals("FORMAT")) {
                continue;
            }
            if (f[0].equals("VARS")) {
                // Column i of every row is matched with vars.get(i); for example "VARS RESID
                // RESNAME" gives [RESID, RESNAME].
                this.vars = Arrays.asList(f).subList(1, f.length);
            } else if (f[0].equals("DATA") && f.length > 2) {
                if (f[1].equals("FIRST_RESID")) {
                    // A number that does not parse throws, and the constructor catches it.
                    first = Integer.parseInt(f[2]);
                } else if (f[1].equals("SEQUENCE")) {
                    // Several SEQUENCE lines, and spaces within one, join up.
                    for (int i = 2; i < f.length; i++) {
                        seq.append(f[i]);
                    }
                }
            } else if (!f[0].equals("DATA")) {
                // Any other line counts as a row, unknown keywords included. A DATA line with two
                // fields or fewer matches neither branch and is dropped.
                this.rows.add(f);
            }
        }
        br.close();
        this.text = all.toString();

        // r1 and rN come from the first and last rows in file order, not from the least and
        // greatest RESID. With no rows both stay 0; with no RESID column, parseInt(null) throws.
        if (!this.isNull()) {
            String[] resid = this.getAllEntries("RESID");
            this.r1 = Integer.parseInt(resid[0]);
            this.rN = Integer.parseInt(resid[resid.length - 1]);
        }
        // Sized to hold both the sequence and the last RESID. For FIRST_RESID 5, sequence ACDE and
        // rN 8 that is max(4 + 4, 8) = 8 slots, and slots below first - 1 stay null.
        this.residList = new String[Math.max(first - 1 + seq.length(), this.rN)];
        for (int i = 0; i < seq.length(); i++) {
            // Letter i goes to residue first + i, so C in ACDE from 5 lands at index 5 for residue
            // 6. A FIRST_RESID of 0 or less gives a negative index and throws.
            this.residList[first - 1 + i] = String.valueOf(seq.charAt(i));
        }
    }

    // True when no row was read.
    public boolean isNull() {
        return this.rows.isEmpty();
    }

    // One value per row, in file order; nulls for a column the table lacks.
    public String[] getAllEntries(String varName) {
        int col = this.vars.indexOf(varName);
        String[] values = new String[this.rows.size()];
        for (int i = 0; i < values.length; i++) {
            String[] row = this.rows.get(i);
            // A row shorter than the column index yields null rather than throwing.
            values[i] = (col >= 0 && col < row.length) ? row[col] : null;
        }
        return values;
    }
}
