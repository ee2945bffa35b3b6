/*
 * Pins the label insets and the inner box of a sidebar button, down to tiny sizes.
 */
package x.haider.prismpanel.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SidebarButtonLayoutTest {
    @Test
    void insetsAreCappedToKeepRoom() {
        assertEquals(14, SidebarButtonLayout.labelLeftInset(100));
        assertEquals(10, SidebarButtonLayout.labelRightInset(100));
        assertEquals(4, SidebarButtonLayout.labelLeftInset(9));
        assertEquals(0, SidebarButtonLayout.labelRightInset(0));
        // A 100 by 30 button loses 6 px on each side and 1 px at top and bottom; at 8 by 3, the
        // side inset shrinks to 3 px, leaving a 2 by 1 box.
        assertEquals(new SidebarButtonLayout(16, 21, 88, 28), SidebarButtonLayout.inside(10, 20, 100, 30));
        assertEquals(new SidebarButtonLayout(3, 1, 2, 1), SidebarButtonLayout.inside(0, 0, 8, 3));
    }
}
