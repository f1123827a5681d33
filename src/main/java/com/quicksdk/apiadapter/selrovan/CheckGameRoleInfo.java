/*
 * Keeps the game role info last passed to setGameRoleInfo in a static field and reads its fields
 * back with fallbacks, so no getter returns null. Server name, server ID, role name and role ID
 * remember the last non-empty value read. They return that value when no info is set or the field
 * is empty. Balance, VIP level and role level fall back to "0", and party name falls back to "".
 * Until setGameRoleInfo is called, every getter logs an error and returns its fallback.
 */
package com.quicksdk.apiadapter.selrovan;

import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {
	/**
	 * Uses the activity adapter's tag so this class logs under the same tag as the other adapters.
	 */
	private static String tag = ActivityAdapter.TAG;
    /**
     * Stays null until setGameRoleInfo runs, and every getter tests it first.
     */
    private static GameRoleInfo mGameRoleInfo = null;
    /**
     * Last non-empty values read. The names start as "" and the IDs as "0", and these are returned
     * until a real value has been read once.
     */
    private static String serverName = "";
    private static String serverId = "0";
    private static String gameRoleName = "";
    private static String gameRoleId = "0";
	
    /**
     * Stores the reference as given. Passing null sends every getter back to its fallback path.
     */
    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        Log.d(tag, "CheckGameRoleInfo setGameRoleInfo");
        mGameRoleInfo = roleInfo;
    }
    
    public static String getServerName() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getServerName but not call setGameRoleInfo error");
            return serverName;
        } else {
            String ret = mGameRoleInfo.getServerName();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "serverName is empty");
                return serverName;
            }
            // Caching the value here is what lets a later empty or missing value still return it.
            // For example, after "S1" is read, a new info with an empty server name still yields
            // "S1".
            serverName = ret;
            return ret;
        }
    }

    public static String getGameRoleName() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getGameRoleName but not call setGameRoleInfo error");
            return gameRoleName;
        } else {
            String ret = mGameRoleInfo.getGameRoleName();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "gameRoleName is empty");
                return gameRoleName;
            }
            // Same caching rule as the server name: the last non-empty role name survives later
            // empty values.
            gameRoleName = ret;
            return ret;
        }
    }
        
    public static String getGameRoleID() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getGameRoleID but not call setGameRoleInfo error");
            return gameRoleId;
        } else {
            String ret = mGameRoleInfo.getGameRoleID();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "gameRoleID is empty");
                return gameRoleId;
            }
            // Remembers the role ID so a later info with an empty ID still yields it.
            gameRoleId = ret;
            return ret;
        }
    }
        
        
    /**
     * Unlike the four cached getters, balance has no memory. Missing info or an empty value gives
     * "0" every time, even after a real balance was read.
     */
    public static String getGameBalance() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getGameBalance but not call setGameRoleInfo error");
            return "0";
        } else {
            String ret = mGameRoleInfo.getGameBalance();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "gameBalance is empty");
                return "0";
            }
            return ret;
        }
    }
        
        
    public static String getVipLevel() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getVipLevel but not call setGameRoleInfo error");
            return "0";
        } else {
            String ret = mGameRoleInfo.getVipLevel();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "vipLevel is empty");
                return "0";
            }
            return ret;
        }
    }
    
        
    /**
     * Also uncached: an empty or missing level is "0", not the previous level.
     */
    public static String getGameRoleLevel() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getGameRoleLevel but not call setGameRoleInfo error");
            return "0";
        } else {
			String ret = mGameRoleInfo.getGameRoleLevel();
			if(ret == null || "".equals(ret))
			{
				Log.e(tag, "gameRoleLevel is empty");
				return "0";
			}else{
				return ret;
			}
        }
    }
    
        
    /**
     * Party name falls back to the empty string rather than "0".
     */
    public static String getPartyName() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getPartyName but not call setGameRoleInfo error");
            return "";
        } else {
            String ret = mGameRoleInfo.getPartyName();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "partyName is empty");
                return "";
            }
            return ret;
        }
    }
        
    public static String getServerID() {
        if (mGameRoleInfo == null) {
            Log.e(tag, "getServerID but not call setGameRoleInfo error");
            return serverId;
        } else {
            String ret = mGameRoleInfo.getServerID();
            if(ret == null || "".equals(ret)){
                Log.e(tag, "serverID is empty");
                return serverId;
            }
            // Same caching pattern as the server name, so a server ID once read outlives later
            // empty values.
            serverId = ret;
            return ret;
        }
    }
}
