/*
 * On each toggle, vibrates briefly, deselects the silent-mode toggle, and switches the ringer
 * between normal and vibrate through settings.audioManager.
 */
package com.talbeza.android.lifescreenyahootw;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import garleto.ToggleListener;

//着信音モード変更時のリスナ
final class RingerToggleListener implements ToggleListener
{
	/**
	 * システム設定用のクラスを保持します。
	 */
	private SystemSettings settings;
	
	RingerToggleListener(SystemSettings _settings)
	{
		this.settings = _settings;
	}
	

	/**
	 * {@inheritDoc}
	 * @see garleto.ToggleListener#onToggle()
	 */
	@Override
	public void onToggle()
	{
		final long[] pattern = { 0L, 1L, 40L, 41L };
		final Vibrator vibrator = (Vibrator)settings.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
		settings.silentModeToggle.setSelected(false);
		// 通常モードとバイブレーションモードを切り替える
		if (settings.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			settings.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}
		else
		{
			// Any mode other than normal, silent included, is set to normal, so this toggle also
			// leaves silent mode.
			settings.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}
}
