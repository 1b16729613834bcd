/*
 * Decides whether the current user holds a right by running up to three queries against the local
 * database through DataManager, each returning its rows as JSON array text. The checks run in
 * order, and the first one that grants the right returns true: manager status in any group, then a
 * role in the current store whose RightIds list the id, then an explicit user-right row with
 * IsAllow set to 1. A JSON error in any step ends the whole check with false, so the later steps
 * are not tried.
 */
package com.pellatra.mobile.Utils;

import android.util.Log;

import com.pellatra.mobile.Common;
import com.pellatra.mobile.db.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasRightManager {

    /**
     * Group managers have every right; otherwise the right is granted by a role
     * or by an explicit allowed user right.
     */
    static public boolean hasRight(int rightID) {
        // Any row at all means the user manages some group, which grants every right without any
        // right id being read.
        String sqlGroupManager = "SELECT  *  FROM  SysGroupUser WHERE UID = '" + Common.getUserID() + "' AND IsManager = 1";
        String resultGroup = DataManager.executeQuery(sqlGroupManager, null);
        JSONArray groups = null;
        try {
            groups = new JSONArray(resultGroup);
            Log.w("lxl", "1>" + groups.toString());
            int length = groups.length();
            if (length > 0){
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The second check looks for a role of this user in the current store whose RightIds text
        // lists rightID as a whole id.
        String sql = "SELECT * FROM BaseUserJueSe INNER JOIN BaseJueSe ON BaseUserJueSe.JueSeUID = BaseJueSe.UID " +
                "WHERE BaseUserJueSe.UserID = '" + Common.getUserID() + "' AND BaseUserJueSe.StoreID = " + Common.getStoreID() + " AND BaseJueSe.RightIds like '%" + rightID +"%'";
        String result = DataManager.executeQuery(sql, null);
        JSONArray rightArray = null;
        try {
            rightArray = new JSONArray(result);
            Log.w("lxl", "2>" + rightArray.toString());

            for (int i = 0; i < rightArray.length(); i++) {
                String ids = rightArray.getJSONObject(i).optString("RightIds");
                // The LIKE filter matches digits anywhere, so rightID 5 also selects a role with
                // RightIds "15,50". Splitting on runs of non-digits gives "15" and "50", neither
                // equals "5", and the loop goes on. A missing RightIds yields an empty string,
                // which never matches.
                for (String id : ids.split("\\D+")) {
                    if (id.equals(String.valueOf(rightID))) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }



        String sql2 = "SELECT BaseUserRight.UID, BaseUserRight.StoreID, BaseUserRight.RightID, BaseUserRight.UserID, BaseUserRight.IsAllow, BaseUserRight.AddTime," +
                "BaseUserRight.AddUser, BaseUserRight.UpdateTime, BaseUserRight.UpdateUser, SysRight.RightName FROM  BaseUserRight " +
                "INNER JOIN SysRight ON BaseUserRight.RightID = SysRight.RightID " +
                "WHERE SysRight.RightID = '" + rightID + "' AND BaseUserRight.UserID = '" + Common.getUserID() + "' AND (SysRight.RightType = 30 OR SysRight.RightType = 5)";
        String result2 = DataManager.executeQuery(sql2, null);
        JSONArray rightsArray = null;
        try {
            rightsArray = new JSONArray(result2);
            Log.w("lxl", "3>" + rightsArray.toString());

            if (rightsArray.length() > 0) {
                // Only the first returned row decides; if its IsAllow is 0 the method falls
                // through to false. A missing IsAllow key throws and is caught below.
                JSONObject jsonObject = rightsArray.getJSONObject(0);
                if (jsonObject.getInt("IsAllow") == 1) {
                    return true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("lxl", e.toString());
            return false;
        }

        return false;
    }
}
