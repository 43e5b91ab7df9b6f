/*
 * Tests the trail store against Robolectric's application context in one test whose steps build on
 * each other. It adds three trails for two users, then checks the newest trail, the listing per
 * user and the not-uploaded listing. It then marks trails uploaded, deletes uploaded rows and
 * deletes by user, so reordering the steps changes what each assertion sees.
 */
package com.obdatix.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obdatix.common.entity.TrailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrailDaoTest {

    @Test
    public void keepsTrailsByUserAndUploadStateAndDeletesOnlyUploadedOnes() throws Exception {
        TrailDao dao = new TrailDao(RuntimeEnvironment.getApplication());
        dao.add(trail(7, 30.1, 120.1));
        dao.add(trail(7, 30.2, 120.2));
        dao.add(trail(8, 30.3, 120.3));

        // The newest trail is the last one added, user 8's, so both coordinates come from the
        // third call.
        assertEquals(30.3, dao.getLastTrail().getLatitude(), 1e-9);
        assertEquals(120.3, dao.getLastTrail().getLongitude(), 1e-9);
        assertEquals(2, dao.listByUserId(7).size());
        assertEquals(3, dao.GetListForNoLoad().size());

        // Trails take ids 1 to 3 in insertion order, as the lookups below confirm; marking id 1
        // uploaded takes it out of the not-uploaded list, so 3 becomes 2.
        dao.updateTrailById(1);
        assertEquals(2, dao.GetListForNoLoad().size());
        dao.deleteTrailAll();
        // Only trail 1 had been marked, so the bulk delete removes it and leaves trail 2.
        assertNull(dao.getTrailById(1));
        assertNotNull(dao.getTrailById(2));

        dao.updateTrailById(2);
        dao.updateTrailAll();
        // With trails 2 and 3 left, the not-uploaded count after these two calls is 2 again.
        assertEquals(2, dao.GetListForNoLoad().size());

        dao.deleteByUserId(8);
        assertEquals(0, dao.listByUserId(8).size());
        // Once user 8's trail is gone, the newest trail left is user 7's second one, longitude
        // 120.2.
        assertEquals(120.2, dao.getLastTrail().getLongitude(), 1e-9);
    }

    private static TrailBean trail(int userId, double latitude, double longitude) throws Exception {
        TrailBean bean = new TrailBean();
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        Field userid = TrailBean.class.getDeclaredField("userid");
        // setAccessible lets the reflective write reach the userid field whatever its access
        // modifier.
        userid.setAccessible(true);
        userid.setInt(bean, userId);
        return bean;
    }
}
