/*
 * Hosts the home screen: a MainFragment fills the content frame, and a side menu is revealed by
 * shrinking and shifting the content view. Menu item clicks start the close animation and store a
 * Runnable in mMenuAction. The animator's end listener runs and clears that Runnable, so the next
 * screen opens only once the menu has closed. An overlay button is visible while the menu is open
 * and closes it when tapped. EventBus login and nickname events refresh the menu's login label,
 * with a user-info fetch after a login. The back key closes the menu first, then a fragment popup,
 * then needs a second press to exit.
 */
package com.altetia.parking;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.event.EventIsLogin;
import com.altetia.parking.bean.event.EventPriceModeUpdate;
import com.altetia.parking.bean.event.EventUpdateNickname;
import com.altetia.parking.bean.request.ReqBase;
import com.altetia.parking.bean.response.ResUserInfo;
import com.altetia.parking.fragment.MainFragment;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.UiUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private View mContentView;
	private TextView mTextLogin;
	private TextView mTextTogglePriceMode;
	private View btnOverlay;
	/**
	 * Last animation started by toggleMenu; while it is running, further toggles are ignored.
	 */
	private AnimatorSet mCurrentAnimatorSet;
	private MainFragment mainFragment;
	private Handler mHandler;
	/**
	 * Screen change waiting for the menu animation to end; set by menu item clicks and cleared
	 * once run.
	 */
	private Runnable mMenuAction;
	
	/**
	 * Flipped only in onAnimationEnd, so during an animation it still describes the state before
	 * it.
	 */
	private boolean mMenuIsOpen = false;
	/**
	 * True for 1.5 seconds after a first back press; a back press in that window exits.
	 */
	private boolean doubleClickBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mHandler = new Handler();
		
		TitleBar titlebar = (TitleBar) this.findViewById(R.id.titlebar);
		titlebar.setTitleRes(R.drawable.search_style, R.drawable.menu_style);

		mContentView = findViewById(R.id.content_view);
		mTextLogin = (TextView) findViewById(R.id.home_menu_login);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.home_menu_login).setOnClickListener(this);
		findViewById(R.id.home_menu_about).setOnClickListener(this);
		findViewById(R.id.home_menu_settings).setOnClickListener(this);
		findViewById(R.id.home_menu_feedback).setOnClickListener(this);
		
		mTextTogglePriceMode = (TextView) findViewById(R.id.home_menu_toogle_price_mode);
		mTextTogglePriceMode.setOnClickListener(this);
		// Menu item color mirrors the stored price-mode flag, which defaults to false.
		boolean isPriceMode = SharedPreferencesUtils.getBoolean("is_price_mode", false);
		mTextTogglePriceMode.setTextColor(isPriceMode?getResources().getColor(R.color.menu_selected):getResources().getColor(R.color.menu_normal));
		

		btnOverlay = findViewById(R.id.btn_overlay);
		btnOverlay.setOnClickListener(this);
		
		mainFragment = new MainFragment();
		changeFragment(mainFragment);
		
		// Checks for an app update through the Umeng agent and lets it show its own popup; the
		// null listener adds no custom result handling.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);
		
		EventBus.getDefault().register(this);
		
		updateMenu();

	}

	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_menu_login:
			toggleMenu();
			// The action is assigned after toggleMenu starts the animation; this works because the
			// end callback fires later. If a toggle was ignored because an animation was running,
			// the action runs at the end of that running animation instead.
			mMenuAction = new Runnable() {
				@Override
				public void run() {
					if (CommonUtils.isLogin()) {
						SettingsActivity.startActivity(getActivity());
					} else {
						LoginActivity.startActivity(getActivity());
					}
				}
			};
			break;
		case R.id.home_menu_toogle_price_mode:{
			boolean isPriceMode = SharedPreferencesUtils.getBoolean("is_price_mode", false);
			// Flips the stored flag; the color uses the negated old value, so it matches the new
			// state. EventPriceModeUpdate tells subscribers to reread the flag, and no mMenuAction
			// is set, so only the close follows.
			SharedPreferencesUtils.saveBollean("is_price_mode", !isPriceMode);
			mTextTogglePriceMode.setTextColor(!isPriceMode?getResources().getColor(R.color.menu_selected):getResources().getColor(R.color.menu_normal));
			EventBus.getDefault().post(new EventPriceModeUpdate());
			toggleMenu();
		}
			break;
		case R.id.home_menu_feedback:
			toggleMenu();
			mMenuAction = new Runnable() {
				@Override
				public void run() {
					FeedBackActivity.startActivity(getActivity());
				}
			};
			break;
		case R.id.home_menu_about:
			toggleMenu();
			mMenuAction = new Runnable() {
				@Override
				public void run() {
					AboutUsActivity.startActivity(getActivity());
				}
			};
			break;
		case R.id.home_menu_settings:
			toggleMenu();
			mMenuAction = new Runnable() {
				@Override
				public void run() {
					NavigatorSettingsActivity.startActivity(getActivity());
				}
			};
			break;
		case R.id.btn_overlay:
			toggleMenu();
			break;
		case R.id.btn_left:
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_right:
			toggleMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed in priority order: open menu, then fragment popup, then the
		// exit warning.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mMenuIsOpen) {
				toggleMenu();
				return true;
			}
			
			// A true result from hidePopupWindow means the press was used to hide something and
			// must not go further.
			if(mainFragment!=null&&mainFragment.hidePopupWindow()) {
				return true;
			}
			
			// First back press only warns; a second one within 1.5s exits
			if(!doubleClickBack) {
				doubleClickBack = true;
				showToast("再按一次返回退出咖咖停车");
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						doubleClickBack = false;
					}
				}, 1500);
				return true;
			} else {
				// Second press inside the window: the warning toast is dismissed and the press
				// falls through to the default back handling.
				UiUtils.dismissToast();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * The handler body is moved to the UI thread because it touches views. On login it stores
	 * isLogin, refreshes the menu at once and again after the user-info reply. A failed fetch
	 * leaves only the first refresh. An event with isLogin false only refreshes the menu.
	 */
	public void onEvent(EventIsLogin event) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.isLogin) {
					SharedPreferencesUtils.saveBollean("isLogin", true);
					ReqBase reqBase = new ReqBase();
					OkhttpUtils.postWithLoading(getActivity(), "", HttpConstants.parking_userinfo,reqBase, new OkhttpCallback() {
										@Override
										public void onOkHttpFailure(
												Request request, IOException e) {
										}
										
										@Override
										public void onOkHttpResponse(Response response)throws IOException {
											ResUserInfo userInfo = JSON.parseObject(response.body().string(), ResUserInfo.class);
											if (OkhttpUtils.isSuccess(userInfo)) {
												ResUserInfo.saveUserInfo(userInfo);
											}
											// The menu refresh is posted to the UI thread because
											// this response callback reads and saves data before
											// touching the view.
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													updateMenu();
												}
											});
										}
									});
				}

				updateMenu();
			}
		});
	}

	public void onEvent(EventUpdateNickname event) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateMenu();
			}
		});
	}

	/**
	 * The label depends solely on CommonUtils.isLogin, so it is re-run whenever that state may
	 * have changed.
	 */
	public void updateMenu() {
		if (CommonUtils.isLogin()) {
			mTextLogin.setText("个人中心");
		} else {
			mTextLogin.setText("登        录");
		}
	}
	
	/**
	 * Opening scales the content to 0.65 about its left-centre pivot and moves its left edge to
	 * -18% of its width. For a width of 1080, transX is -194.4, so the shrunk 702-wide content
	 * spans -194.4 to 507.6. Closing animates scale back to 1 and x back to 0.
	 */
	private void toggleMenu() {

		if (mCurrentAnimatorSet == null
				|| !mCurrentAnimatorSet.isRunning()) {
			mCurrentAnimatorSet = new AnimatorSet();

			if (mMenuIsOpen) {
				mCurrentAnimatorSet
						.play(ObjectAnimator.ofFloat(mContentView, "scaleX", 1))
						.with(ObjectAnimator.ofFloat(mContentView, "scaleY", 1))
						.with(ObjectAnimator.ofFloat(mContentView, "x", 0));
			} else {
				if(mainFragment!=null) {
					// Hides the fragment's info window before the content shrinks.
					mainFragment.hideInfoWindow();
				}
				float scale = 0.65f;
				float transX = (float) (-mContentView.getWidth() * 0.18);
				mCurrentAnimatorSet
						.play(ObjectAnimator.ofFloat(mContentView, "scaleX",
								scale))
						.with(ObjectAnimator.ofFloat(mContentView, "scaleY",
								scale)).with(
								ObjectAnimator.ofFloat(mContentView, "x",
										transX));
			}

			mCurrentAnimatorSet.setDuration(300);
			mContentView.setPivotX(0);
			// The pivot is set on every toggle, using the current height, because the animation
			// scales about it.
			mContentView.setPivotY(mContentView.getHeight() / 2);

			mCurrentAnimatorSet
					.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							// At start the flag still holds the old state, so this branch applies
							// when closing and keeps the overlay visible through the close.
							if (mMenuIsOpen) {
								btnOverlay.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The state flips only here; the pending action then runs once, and
							// the overlay's visibility follows the new state.
							mMenuIsOpen = !mMenuIsOpen;

							if (mMenuAction != null) {
								mMenuAction.run();
								mMenuAction = null;
							}

							if (mMenuIsOpen) {
								btnOverlay.setVisibility(View.VISIBLE);
							} else {
								btnOverlay.setVisibility(View.GONE);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});

			mCurrentAnimatorSet.start();
		}
	}
}
