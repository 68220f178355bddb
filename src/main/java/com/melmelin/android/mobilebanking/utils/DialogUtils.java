/*
 * Static helpers used by screens: picking the arrow drawable for a signed value, showing the
 * no-connection toast, offering the store-rating dialog after the DeconnectionOnGoing flag is set,
 * and ending the session before sending the user to authentication or the dashboard. Many public
 * methods are plain aliases that forward to one of these. The helpers that leave a screen call
 * Singleton's resetSession before starting the next activity.
 */
package com.melmelin.android.mobilebanking.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.AAuthent;
import com.melmelin.android.mobilebanking.activities.ADashBoard;
import com.melmelin.android.mobilebanking.commons.entities.FunctionName;
import com.melmelin.android.mobilebanking.pulsar.PulsarInitManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogUtils {

	/**
	 * Zero is checked before the sign, so ("-", 0) gives grey; any sign other than "-" (case
	 * ignored) with a non-zero value gives green, for example ("+", 5).
	 */
	public static Drawable getArrowDrawable(Context context, String signeValue, long value) {
		Drawable arrow;
		if (value == 0) {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_gris);
		} else if (signeValue.equalsIgnoreCase(("-"))) {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_rouge);
		} else {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_vert);
		}
		return arrow;
	}
	
	/**
	 * Same order of checks as the long overload; -0.0 compares equal to 0, so it also gives grey.
	 */
	public static Drawable getArrowDrawable(Context context, String signeValue, Double value) {
		Drawable arrow;
		if (value == 0) {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_gris);
		} else if (signeValue.equalsIgnoreCase(("-"))) {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_rouge);
		} else {
			arrow = context.getResources().getDrawable(R.drawable.fleche_value_vert);
		}
		return arrow;
	}
	/**
	 * The analytics event is sent before the toast; any exception from either is swallowed, so a
	 * failure just shows nothing.
	 */
	public static void showNoConnectionToast(Context context) {
		try {
			Tag.instance.sendEvent("Affichage_popup_Debit_faible", context);
			Toast.makeText(context, R.string.no_connection_available, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the rating dialog only when the DeconnectionOnGoing flag is set, the STOREREVIEW
	 * function is visible, and either no Notation date is stored or the stored one is already
	 * past. Each button stores a new Notation date offset from the moment the dialog was built,
	 * because all three share c: 99 years for yes, 6 months for no, 3 days for later.
	 */
	public static void showRatingDialog(final Context context) {
		final SharedPreferences sp = context.getSharedPreferences("sp_shared_pref_file_name_itce_dashboard", Context.MODE_PRIVATE);
		final SimpleDateFormat dfSp = new SimpleDateFormat("dd/MM/yyyy");
		final Calendar c = Calendar.getInstance();
		try {
			if (sp.getBoolean("DeconnectionOnGoing", false)) {
				// The flag is cleared before the other checks, so a hidden dialog or a parse
				// failure still uses it up.
				sp.edit().putBoolean("DeconnectionOnGoing", false).apply(); //reset flag.
				if (ItemMenuUtils.isFunctionVisible(FunctionName.STOREREVIEW, context)
						&& (!sp.contains("Notation") || (dfSp.parse(sp.getString("Notation", ""))).before(c.getTime())) ) {
					final Dialog cgu = new Dialog(context);
					cgu.setContentView(R.layout.alert_dialog_notation);
					cgu.setCancelable(false);
					cgu.getWindow().findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=com.melmelin.android.mobilebanking"));
							try {
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Log.d("context", e.toString());
							}
							// The 99-year offset keeps the stored date from passing, so answering
							// yes stops the prompt.
							c.add(Calendar.YEAR, 99);
							sp.edit().putString("Notation", dfSp.format(c.getTime())).apply();
							Tag.instance.sendEvent("Clic_Oui_Popup_Notation", context);
							cgu.dismiss();
						}
					});
					cgu.getWindow().findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(context, R.string.notation_choix_ok, Toast.LENGTH_SHORT).show();
							c.add(Calendar.MONTH, 6);
							sp.edit().putString("Notation", dfSp.format(c.getTime())).apply();
							Tag.instance.sendEvent("Clic_Non_Popup_Notation", context);
							cgu.dismiss();
						}
					});
					cgu.getWindow().findViewById(R.id.laterButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(context, R.string.notation_choix_ok, Toast.LENGTH_SHORT).show();
							c.add(Calendar.DAY_OF_YEAR, 3);
							sp.edit().putString("Notation", dfSp.format(c.getTime())).apply();
							Tag.instance.sendEvent("Clic_Plus_Tard_Popup_Notation", context);
							cgu.dismiss();
						}
					});
					Tag.instance.sendEvent("Affichage_Popup_Notation", context);
					cgu.show();
				}
			}
		} catch (Exception e) {
			Log.d("context", e.toString());
		}

	}
	
	public static void redirectToAuth(Context context) {
        Singleton.getInstance().resetSession();
        Intent i = new Intent(context, AAuthent.class);
        // CLEAR_TOP finishes the activities above an existing authentication screen in the task
        // instead of stacking a new one on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

	public static void openDashboardAfterLogout(Context context) {
		Singleton.getInstance().resetSession();
		openDashboard(context);
	}

	public static void startAuthWithExtra(Context context, String extraSession) {
		Singleton.getInstance().resetSession();
		Intent i = new Intent(context, AAuthent.class);
		// The extra uses extraSession as both its key and its value; unlike redirectToAuth, no
		// flags are added.
		i.putExtra(extraSession,extraSession);
		context.startActivity(i);
	}

	public static void openDashboardAfterSessionEnd(Context context) {
		Singleton.getInstance().resetSession();
		openDashboard(context);
	}

	private static void openDashboard(Context context) {
		Intent intent = new Intent(context, ADashBoard.class);
		// NEW_TASK lets this start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Alias of getArrowDrawable; an int argument resolves to this long overload, while a primitive
	 * double is boxed and goes to the Double one.
	 */
	public static Drawable getFlecheSens(Context context, String signeValue, long value) {
		return getArrowDrawable(context, signeValue, value);
	}

	public static Drawable getFlecheSens(Context context, String signeValue, Double value) {
		return getArrowDrawable(context, signeValue, value);
	}

	/**
	 * The screens report a missing connection under these names too.
	 */
	public static void makeToast(Context context) {
		showNoConnectionToast(context);
	}

	public static void showNoConnection(Context context) {
		showNoConnectionToast(context);
	}

	public static void showNoConnectionDialog(Context context) {
		showNoConnectionToast(context);
	}

	public static void showNoNetwork(Context context) {
		showNoConnectionToast(context);
	}

	public static void showNoNetworkDialog(Context context) {
		showNoConnectionToast(context);
	}

	public static void showNetworkError(Context context) {
		showNoConnectionToast(context);
	}

	public static void showConnectionError(Context context) {
		showNoConnectionToast(context);
	}

	/**
	 * A screen that finds no session (its caller then finishes) ends the session and goes back to
	 * the dashboard; the other names below do the same.
	 */
	public static void redirectToHome(Context context) {
		openDashboardAfterSessionEnd(context);
	}

	public static void showAuthentError(Context context) {
		redirectToHome(context);
	}

	public static void showAuthentErrorDialog(Context context) {
		redirectToHome(context);
	}

	public static void showAuthentRequiredDialog(Context context) {
		redirectToHome(context);
	}

	public static void showAuthenticationError(Context context) {
		redirectToHome(context);
	}

	public static void showDisconnectedDialog(Context context) {
		redirectToHome(context);
	}

	public static void showNotAuthenticatedDialog(Context context) {
		redirectToHome(context);
	}

	public static void showSessionError(Context context) {
		redirectToHome(context);
	}

	public static void showSessionExpired(Context context) {
		redirectToHome(context);
	}

	public static void initPulsar(Context context) {
		PulsarInitManager.instance.createFinSessionPopup2(context, "");
	}
}
