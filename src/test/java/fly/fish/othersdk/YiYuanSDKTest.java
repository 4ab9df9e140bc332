/*
 * Checks that YiYuanSDK.getid joins the latest reported playerId and serverId with a bar.
 */
package fly.fish.othersdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YiYuanSDKTest {

    @Test
    public void getidGivesRoleAndServerOfTheReportsSoFar() {
        // This holds only while no earlier report in the same process has set the static values.
        assertEquals("|", YiYuanSDK.getid());
        // submitData takes the report as a JSON string; getid uses only playerId and serverId from
        // it.
        YiYuanSDK.submitData("{\"playerId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"playerName\":\"R1\","
                + "\"playerLevel\":\"5\",\"sceneValue\":0,\"ingot\":\"10\",\"vipLevel\":\"2\",\"factionName\":\"guild\"}");
        assertEquals("r1|s1", YiYuanSDK.getid());
        // A key missing: the fields before it are taken, the later ones keep their values.
        YiYuanSDK.submitData("{\"playerId\":\"r2\"}");
        assertEquals("r2|s1", YiYuanSDK.getid());
    }
}
