// Stand-in for the RateMe library's dialog (com.androidsx.rateme), which no registry here serves;
// written from this app's calls. It shows the app's icon and name and a rating bar in the given
// colours. Rate: four stars or more open the app's store page; fewer offer feedback by e-mail when
// an address is given. Share sends the store link. Every outcome goes to the OnRatingListener.
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnRatingListener.RatingAction;

public class RateMeDialog extends DialogFragment {
    private static final int HIGH_RATING = 4;
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString("package", appPackageName);
            args.putString("name", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("header", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("body", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("text", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("share", show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rate", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("ratePressed", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Activity activity = getActivity();
        int textColor = args.getInt("text");

        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(args.getInt("header"));
        header.setPadding(24, 24, 24, 24);
        if (args.containsKey("icon")) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon);
        }
        header.addView(text(activity, args.getString("name"), textColor));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt("body"));
        body.setPadding(24, 24, 24, 24);
        body.addView(header);
        body.addView(text(activity, "How would you rate " + args.getString("name") + "?", textColor));
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(activity);
        rate.setText("Rate");
        rate.setTextColor(textColor);
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("ratePressed")));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rate")));
        rate.setBackground(rateBackground);
        rate.setOnClickListener(v -> rate(activity, ratingBar.getRating()));
        body.addView(rate);
        if (args.getBoolean("share")) {
            Button share = new Button(activity);
            share.setText("Share");
            share.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, STORE_PAGE + args.getString("package")), "Share")));
            body.addView(share);
        }

        return new AlertDialog.Builder(activity)
                .setView(body)
                .setNegativeButton("Not now", (dialog, which) -> report(RatingAction.DISMISSED, ratingBar.getRating()))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(RatingAction.DISMISSED, 0);
    }

    private void rate(Activity activity, float rating) {
        Bundle args = getArguments();
        dismiss();
        if (rating >= HIGH_RATING) {
            String packageName = args.getString("package");
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
            }
            report(RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else if (args.getString("email") != null) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email")))
                    .putExtra(Intent.EXTRA_SUBJECT, args.getString("name") + " feedback");
            new AlertDialog.Builder(activity)
                    .setMessage("Would you tell us what to improve?")
                    .setPositiveButton("Send feedback", (dialog, which) -> {
                        activity.startActivity(Intent.createChooser(mail, "Send feedback"));
                        report(RatingAction.LOW_RATING_GAVE_FEEDBACK, rating);
                    })
                    .setNegativeButton("No thanks", (dialog, which) -> report(RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating))
                    .setOnCancelListener(dialog -> report(RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating))
                    .show();
        } else {
            report(RatingAction.LOW_RATING, rating);
        }
    }

    private void report(RatingAction action, float rating) {
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (listener != null) {
            listener.onRating(action, rating);
        }
    }

    private static TextView text(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(16, 0, 0, 16);
        return view;
    }
}
