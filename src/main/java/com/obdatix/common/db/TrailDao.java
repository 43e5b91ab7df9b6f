/*
 * Reads and writes trail rows through an ORMLite Dao for TrailBean, which the constructor gets
 * from DatabaseHelper. The isUpLoad column ties the methods together: GetListForNoLoad lists rows
 * where it is false, updateTrailById sets one row to true, deleteTrailAll removes rows where it is
 * true, and updateTrailAll sets every row back to false. Each method catches its own exceptions,
 * so a failure shows up only as a printed stack trace, a null result or no change.
 */
package com.obdatix.common.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.obdatix.common.entity.TrailBean;
import com.obdatix.common.util.ParseUtils;

import java.sql.SQLException;
import java.util.List;

public class TrailDao {
    private DatabaseHelper helper;

    private Context context;

    private Dao<TrailBean, Integer> dao;

    public TrailDao(Context context) {
        this.context = context;
        // If getHelper or getDao throws, the exception is only printed and dao stays null.
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(TrailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据
     *
     * @param bean
     */
    public void add(TrailBean bean) {
        try {
            dao.create(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query throws SQLException, which is
     * dropped without logging.
     */
    public TrailBean getTrailById(int id) {
        TrailBean bean = null;
        try {
            bean = dao.queryForId(id);
        } catch (SQLException e) {
        }
        return bean;
    }

    /**
     * Reads the row with the largest id through raw SQL and copies only the first two columns,
     * latitude and longitude, into a new bean, parsed from strings by ParseUtils.tryPaseDouble.
     * Returns null when there are no rows or on any exception.
     */
    public TrailBean getLastTrail() {
        GenericRawResults<String[]> rawResults;
        try {
            rawResults = dao.queryRaw("select latitude,longitude,createTime from tb_trail order by id desc limit 0,1");
            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                String[] result = results.get(0);
                if (result != null && result.length > 0) {
                    TrailBean bean = new TrailBean();
                    bean.setLatitude(ParseUtils.tryPaseDouble(result[0]));
                    bean.setLongitude(ParseUtils.tryPaseDouble(result[1]));
                    return bean;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    public List<TrailBean> listByUserId(int userid) {
        List<TrailBean> list = null;
        try {
            Where<TrailBean, Integer> where = dao.queryBuilder().where();
            // Returns null only when the query throws.
            list = where.eq("userid", userid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<TrailBean> GetListForNoLoad() {
        List<TrailBean> list = null;
        try {
            Where<TrailBean, Integer> where = dao.queryBuilder().where();
            // Lists the rows that updateTrailById has not yet marked; null if the query fails.
            list = where.eq("isUpLoad", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 修改数据
     *
     * @param id
     */
    public void updateTrailById(int id) {
        try {
            UpdateBuilder<TrailBean, Integer> updateBuilder = dao.updateBuilder();
            // Only the row whose id matches is changed; an unknown id changes nothing.
            updateBuilder.updateColumnValue("isUpLoad", true).where().eq("id", id);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTrailAll() {
        try {
            // There is no where clause, so every row gets isUpLoad false and shows up again in
            // GetListForNoLoad.
            dao.updateBuilder().updateColumnValue("isUpLoad", false).update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTrailAll() {
        try {
            DeleteBuilder<TrailBean, Integer> deleteBuilder = dao.deleteBuilder();
            // Only rows with isUpLoad true are removed, whatever their user.
            deleteBuilder.where().eq("isUpLoad", true);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户Id清空轨迹数据
     *
     * @param userId
     */
    public void deleteByUserId(int userId) {
        try {
            // The int is appended as decimal text, and all of that user's rows go, uploaded or
            // not.
            dao.executeRaw("delete from tb_trail where userid=" + userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
