/*
 * Pins down how GpuMetrics.parse picks one adapter's row out of comma-separated text and turns
 * each field into a number or an unknown value. It also covers how matchesAdapter compares a row's
 * name with a renderer string.
 */
package x.haider.prismpanel.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GpuMetricsTest {
    @Test
    void parseKeepsTheOneSevenFieldRowOfTheAdapter() {
        // Only the middle row is a full seven-field row for Adapter A. The four-field Adapter A
        // row must not count as a second match, because the next tests show that two matches give
        // UNKNOWN.
        String csv = "Other Card, 99, 1, 2, 50, 10, 100\nAdapter A, 42, 1024, 8192, 61, 30, 120.5\nAdapter A, 1, 2, 3\n";
        GpuMetrics m = GpuMetrics.parse(csv, "adapter a/PCIe/SSE2");
        // The memory columns are scaled by 1048576, so 1024 becomes 1073741824.
        assertEquals(new GpuMetrics(42, 1024L * 1048576, 8192L * 1048576, 61, 30, 120.5), m);
    }

    @Test
    void parseTurnsUnreadableAndOutOfRangeValuesUnknown() {
        // These fields are load 101, used [N/A], total -5, temperature 200, an empty fan field and
        // watts Infinity. Unknown doubles come out as NaN and unknown byte counts as -1.
        GpuMetrics m = GpuMetrics.parse("Adapter A,101,[N/A],-5,200,,Infinity", "Adapter A");
        assertTrue(Double.isNaN(m.load()) && Double.isNaN(m.temperature()) && Double.isNaN(m.fanTarget()) && Double.isNaN(m.watts()));
        assertEquals(-1, m.used());
        assertEquals(-1, m.total());
        // A temperature of 0 is treated as unknown too.
        assertTrue(Double.isNaN(GpuMetrics.parse("Adapter A,5,1,1,0,1,1", "Adapter A").temperature()));
    }

    @Test
    void parseGivesUnknownWhenNoneOrSeveralRowsMatch() {
        assertEquals(GpuMetrics.UNKNOWN, GpuMetrics.parse("A,1,1,1,50,1,1\nA,2,2,2,50,2,2", "A"));
        assertEquals(GpuMetrics.UNKNOWN, GpuMetrics.parse("B,1,1,1,50,1,1", "A"));
        assertEquals(GpuMetrics.UNKNOWN, GpuMetrics.parse("", "A"));
    }

    @Test
    void adapterMatchesExactlyOrBeforeASlash() {
        // Surrounding quotes, runs of spaces and letter case are all ignored.
        assertTrue(GpuMetrics.matchesAdapter("\" Adapter   A \"", "adapter a"));
        // The renderer string only has to match up to its slash.
        assertTrue(GpuMetrics.matchesAdapter("Adapter A", "ADAPTER A/PCIe"));
        assertFalse(GpuMetrics.matchesAdapter("Adapter A", "Adapter AB"));
        // Blank or null names never match, not even each other.
        assertFalse(GpuMetrics.matchesAdapter("  ", "  "));
        assertFalse(GpuMetrics.matchesAdapter(null, null));
    }
}
