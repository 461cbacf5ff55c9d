/*
 * Checks that MapPathParser expands the H and V short forms of a path into vertices, adds the
 * offset string to each point exactly once, and derives the center and bounds from the moved
 * points.
 */
package eu.valriza.education.worldmap.cache;

import static org.junit.Assert.assertEquals;

import eu.valriza.education.worldmap.map.Vertex;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapPathParserTest {

    @Test
    public void shortFormsKeepTheOtherCoordinateAndTheOffsetIsAddedOnce() {
        MapPathParser parser = new MapPathParser(RuntimeEnvironment.getApplication(), "M0,0 H100 V100 H0", "10,20", "");
        parser.parsePaths(0);
        List<String> points = new ArrayList<>();
        for (Vertex vertex : parser.shapes.get(0).vertices) points.add((int) vertex.x + "," + (int) vertex.y);
        // Unshifted, H100 keeps y=0 and V100 keeps x=100, giving the square 0..100; shifting it by
        // 10,20 spans 10..110 by 20..120, whose middle is 60,70.
        assertEquals(List.of("10,20", "110,20", "110,120", "10,120"), points);
        assertEquals(60, parser.center.originalX, 0);
        assertEquals(70, parser.center.originalY, 0);
        assertEquals(110, parser.bounds.originalMaxX, 0);
        assertEquals(120, parser.bounds.maxY, 0);
    }
}
