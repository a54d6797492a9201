package com.welneto.badamsattiplus;

import app.promo.GameState;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Resets GameState.reviewFlowRunning when launching fails, so a later review flow can launch again.
 */
class TaskFailureListener implements OnFailureListener {

    final Scoreboard scoreboard;

    TaskFailureListener(final Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("BaseActivity___", "onFailure: "+e.getMessage());
        GameState.reviewFlowRunning = false;
    }
}
