// Stand-in for a Play Games player (Play Games, a sign-in service, is not rebuilt).
package com.google.android.gms.games;

public class Player {

    private final String mPlayerId;
    private final String mDisplayName;

    Player(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
