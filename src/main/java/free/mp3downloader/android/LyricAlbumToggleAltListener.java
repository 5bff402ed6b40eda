/*
 * Toggles the pager's lyric and album-art views from one button, with the behaviour chosen by
 * pager.panelState[0]. In state 2 only the lyric view flips, in state 3 only the album art flips,
 * and in state 4 clicks step through a four-step cycle counted in clickCount. Any other state
 * leaves the views alone. In states 2 and 3 the label set after each click names what the next
 * click will show.
 */
package free.mp3downloader.android;

import android.view.View;

class LyricAlbumToggleAltListener implements android.view.View.OnClickListener {
		/**
		 * Counts clicks made in state 4 only, and its remainder mod 4 picks the step. Nothing here
		 * resets it, so the cycle resumes where it left off.
		 */
		int clickCount;
		final PlayerPager pager;

		LyricAlbumToggleAltListener(PlayerPager playerpager) {
			pager = playerpager;
			clickCount = 0;
		}

		public void onClick(View view) {
			switch (pager.panelState[0]) {
			case 2: // '\002'
				if (pager.lyricView.getVisibility() == View.VISIBLE) {
					pager.lyricView.setVisibility(View.INVISIBLE);
					pager.lyricButton.setText("Lyric");
				} else {
					pager.lyricView.setVisibility(View.VISIBLE);
					pager.lyricButton.setText("None");
				}
				break;

			case 3: // '\003'
				if (pager.albumArtView.getVisibility() == View.VISIBLE) {
					pager.albumArtView.setVisibility(View.INVISIBLE);
					pager.lyricButton.setText("Album");
				} else {
					pager.albumArtView.setVisibility(View.VISIBLE);
					pager.lyricButton.setText("None");
				}
				break;

			case 4: // '\004'
				clickCount++;
				// From a fresh listener with the lyric view visible, click 1 shows album art only,
				// click 2 lyric only, click 3 neither and click 4 both, then the cycle repeats.
				switch (clickCount % 4) {
				case 0:
					pager.lyricButton.setText("Album");
					pager.lyricView.setVisibility(View.VISIBLE);
					pager.albumArtView.setVisibility(View.VISIBLE);
					break;

				case 2: // '\002'
					pager.lyricButton.setText("None");
					pager.lyricView.setVisibility(View.VISIBLE);
					pager.albumArtView.setVisibility(View.INVISIBLE);
					break;

				case 1: // '\001'
					// If the lyric view is hidden at remainder 1, this shows lyric only and bumps
					// clickCount again, so the next click lands on remainder 3 and the lyric-only
					// step is skipped.
					if (pager.lyricView.getVisibility() == View.INVISIBLE) {
						pager.lyricView.setVisibility(View.VISIBLE);
						pager.albumArtView.setVisibility(View.INVISIBLE);
						pager.lyricButton.setText("Both");
						clickCount++;
					} else {
						pager.lyricButton.setText("Lyric");
						pager.lyricView.setVisibility(View.INVISIBLE);
						pager.albumArtView.setVisibility(View.VISIBLE);
					}
					break;

				case 3: // '\003'
					pager.lyricButton.setText("Both");
					pager.lyricView.setVisibility(View.INVISIBLE);
					pager.albumArtView.setVisibility(View.INVISIBLE);
					break;
				}

			default:
				return;
			}
		}
	}
