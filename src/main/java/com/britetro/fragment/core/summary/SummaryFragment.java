/*
 * Shows the summary screen for a finished stage, whose data arrives as a parcelable under
 * intent_insomnia_stage_key in the fragment arguments. initView fills the text, loads the image
 * and wires the finish view; without a stage nothing is filled or wired. Pressing finish shows a
 * progress bar and fires two requests at once: one reporting the end time, whose reply is only
 * logged, and one reporting stage completion, whose reply decides the outcome. On success the
 * stage is broadcast locally and the host activity closes; on failure the finish label returns.
 * Subclasses supply the journey id sent in both requests.
 */
package com.britetro.fragment.core.summary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.config.AppConfig;
import com.britetro.network.JourneyEndTimerAPI;
import com.britetro.network.JourneyStatusOfAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.DateUtil;

import org.json.JSONObject;

/**
 * 方案的摘要頁面
 */

public abstract class SummaryFragment extends Fragment {

    private View finishTextView;
    private View progressBarView;
    private InsomniaStage insomniaStage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The stage stays null when no arguments were given, and every later step checks it
            // before doing anything.
            insomniaStage = bundle.getParcelable("intent_insomnia_stage_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insomnia_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        if (insomniaStage != null) {
            TextView summaryTextView = view.findViewById(R.id.insomnia_summary_text_view);
            ImageView summaryImageView = view.findViewById(R.id.insomnia_summary_image_view);
            View finishView = view.findViewById(R.id.insomnia_summary_finish_view);
            finishTextView = view.findViewById(R.id.insomnia_summary_finish_text_view);
            progressBarView = view.findViewById(R.id.progressBarLayout);

            String summaryText = insomniaStage.getSummaryText();
            summaryTextView.setText(summaryText);

            // The image link is appended directly to the server domain with no separator added
            // between them.
            String imgURL = AppConfig.getServerDomain() +
                    insomniaStage.getSummaryImageLink();
            RequestBuilder<Drawable> glideRequest = Glide.with(getContext())
                    .load(imgURL)
                    .fitCenter();
            glideRequest.into(summaryImageView);

            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFinishBtnClicked();
                }
            });
        }
    }

    private void showProgressBar() {
        // INVISIBLE rather than GONE keeps the label's space reserved while the progress bar
        // shows.
        finishTextView.setVisibility(View.INVISIBLE);
        progressBarView.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        finishTextView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
    }

    /**
     * 完成方案
     */
    private void handleFinishBtnClicked() {
        if (insomniaStage != null) {
            showProgressBar();

            // Both requests start together and neither waits for the other; only the status
            // request's reply ends the screen, so the end-time report may still be in flight when
            // the activity finishes.
            sendEndTimerToServer();
            sendFinishStageStateToServer();
        }
    }

    /**
     * 向server發送方案的結束時間
     */
    private void sendEndTimerToServer() {
        // Sends the stage index, journey id, current date string and the audio duration as text;
        // for example, a duration of 300.0 is sent as "300.0".
        JourneyEndTimerAPI endTimerAPI = new JourneyEndTimerAPI(getContext(),
                insomniaStage.getStageIndex(), getJourneyId(), DateUtil.getCurrentDateString(),
                Double.toString(insomniaStage.getAudioDuration()));
        endTimerAPI.setApiDataResponeInterface(endApiResponeInterface);
        endTimerAPI.getAPIData();
    };

    /**
     * 向 server 發送方案完成的資料
     */
    private void sendFinishStageStateToServer() {
        JourneyStatusOfAPI journeyStatusOfAPI = new JourneyStatusOfAPI(getContext());
        journeyStatusOfAPI.setData(insomniaStage.getStageIndex(), getJourneyId());
        journeyStatusOfAPI.setApiDataResponeInterface(apiDataResponeInterface);
        journeyStatusOfAPI.getAPIData();
    }

    /**
     * 回傳的結果
     */
    private APIDataResponeInterface apiDataResponeInterface = new APIDataResponeInterface() {
        @Override
        public void onResponse(JSONObject response) {
            Log.d("InsomniaSummaryFragment", "response >>> " + response.toString());
            // optInt yields 0 when errorCode is missing, so such a reply is treated as success.
            int errorCode = response.optInt("errorCode");
            if (errorCode == 0) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The broadcast carries the stage under the same key used for the arguments so
                    // local receivers can tell which stage ended; the activity is closed right
                    // after sending.
                    Intent intent = new Intent("intent-filter-finished-insomnia-stage-action");
                    intent.putExtra("intent_insomnia_stage_key", insomniaStage);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                    activity.finish();
                }
            } else {
                // The views are touched only while the fragment is still attached; otherwise the
                // reply is dropped and nothing on screen changes.
                if (isAdded() && !isDetached()) {
                    // 失敗時顯示錯誤訊息
                    String message = response.optString("errorMessage");
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    hideProgressBar();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error restores the finish label without showing any message.
            if (isAdded() && !isDetached()) {
                hideProgressBar();
            }
        }
    };

    /**
     * 回傳的結果
     */
    private APIDataResponeInterface endApiResponeInterface = new APIDataResponeInterface() {
        @Override
        public void onResponse(JSONObject response) {
            // End-time replies and errors are only logged and never affect the progress bar or
            // navigation.
            Log.d("JourneyEndTimerAPI", "response >>> " + response.toString());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("JourneyEndTimerAPI", "VolleyError >>> " + error);
        }
    };

    /**
     * Journey id sent with both completion requests; each subclass decides which journey it
     * reports.
     */
    public abstract String getJourneyId();
}
