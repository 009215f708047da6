/*
 * Reacts to phone state broadcasts by calling the shared player's b method: b(false) when a call
 * rings or is off-hook, and b(true) when the phone returns to idle. Nothing happens unless
 * AppState.isPlayerActive is set, and other states are ignored.
 */
package com.RalbeVo.laguanime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.RalbeVo.utils.AppState;

class PhoneStateReceiver extends BroadcastReceiver {
    final PlayerService service;

    PhoneStateReceiver(PlayerService playerService) {
        service = playerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        if (AppState.isPlayerActive) {
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                AppState.player.b(false);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                AppState.player.b(false);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                AppState.player.b(true);
            }
        }
    }
}
