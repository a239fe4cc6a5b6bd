/*
 * Shows a dialog that lets the user pick the low- or high-quality version of a video after seeing
 * each file's size. newInstance stores the two links in the arguments bundle. Once the view
 * exists, a GetFileSize task opens a connection to each non-empty link in the background and
 * records the reported content lengths in the two size fields. Back on the UI thread it hides the
 * progress layout, reveals the options layout and writes a size label or a missing-file message on
 * each choice. Tapping an available choice posts a QualitySelectedEvent with the matching quality
 * type on the shared bus and dismisses the dialog.
 */
package tv.talvinix.marodivod.v2.ui.fragments.dialogs;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import tv.talvinix.marodivod.R;
import tv.talvinix.marodivod.v2.commons.BusProvider;
import tv.talvinix.marodivod.v2.constants.Const;
import tv.talvinix.marodivod.v2.event.QualitySelectedEvent;
import tv.talvinix.marodivod.v2.utils.FileSizeCalculator;

public class DownloadFileDialogFragment extends DialogFragment {

  private static final String TAG = "DOWNLOAD_FILE_DIALOG_FRAGMENT_TAG";

  /**
   * The four views are bound in onCreateView by ButterKnife.inject and are null before that.
   */
  @InjectView(R.id.progress) RelativeLayout mProgress;
  @InjectView(R.id.low_quality_video) TextView mLowQualityText;
  @InjectView(R.id.high_quality_video) TextView mHighQualityText;
  @InjectView(R.id.quality_option_layout) RelativeLayout mQualityOptionsLayout;

  /**
   * Sizes in bytes, written in doInBackground and read in onPostExecute, which AsyncTask runs on
   * the UI thread after the background step finishes; each stays 0 when its link is missing or its
   * lookup is skipped.
   */
  long highQualityFileSize = 0l;
  long lowQualityFileSize = 0l;

  @SuppressLint("LongLogTag")
  public static DownloadFileDialogFragment newInstance(String lqLink, String hqLink) {
    Log.e(TAG, "New instance called");
    DownloadFileDialogFragment fragment = new DownloadFileDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString(Const.LOW_QUALITY_URL_KEY, lqLink);
    bundle.putString(Const.HIGH_QUALITY_URL_KEY, hqLink);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_download_file_dialog, container, false);
    // Window features must be requested before the dialog's content is set, so the title bar is
    // removed here rather than later.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    ButterKnife.inject(this,rootView);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The task is started only after injection, so onPostExecute can reach the bound progress,
    // options and label views.
    new GetFileSize().execute();
  }

  class GetFileSize extends AsyncTask<Void, Void, Void> {

    @Override @SuppressLint("LongLogTag") protected void onPreExecute() {
      super.onPreExecute();
      Log.e(TAG,"on pre execute called");
    }

    @Override @SuppressLint("LongLogTag") protected Void doInBackground(Void... voids) {
      Log.e(TAG,"Do in background called");
      // Both lookups share one try, so an exception on the high-quality link skips the low-quality
      // lookup and leaves lowQualityFileSize at 0; the task still goes on to onPostExecute either
      // way.
      try
      {

          if (getArguments() != null){
            Log.e(TAG,"args are not null");
            if (getArguments().get(Const.HIGH_QUALITY_URL_KEY)!=null){
              if (!getArguments().getString(Const.HIGH_QUALITY_URL_KEY).equals("")){
                URL url = new URL(getArguments().getString(Const.HIGH_QUALITY_URL_KEY));
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // getContentLength returns an int, -1 when the server sends no length, and that
                // value is widened into the long field as it is; for example, a 5242880-byte reply
                // stores 5242880.
                highQualityFileSize = urlConnection.getContentLength();
                // Only the length was needed, so the connection is released at once.
                if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
              }
            }else{
              Log.e(TAG,"Hight quality link is empty");
            }

            if (getArguments().getString(Const.LOW_QUALITY_URL_KEY)!=null){
              if (!getArguments().getString(Const.LOW_QUALITY_URL_KEY).equals("")){
                Log.e(TAG,"Low quality link is available for urlconnection");
                URL urlLowQuality = new URL(getArguments().getString(Const.LOW_QUALITY_URL_KEY));
                URLConnection urlConnection = urlLowQuality.openConnection();
                urlConnection.connect();
                lowQualityFileSize = urlConnection.getContentLength();
                if (urlConnection instanceof HttpURLConnection) ((HttpURLConnection) urlConnection).disconnect();
              }
            }else{
              Log.e(TAG,"Low quality link is empty");
            }
            Log.e(TAG, "file size HQ: " + highQualityFileSize + " file size LQ: " + lowQualityFileSize);
          }else{
            Log.e(TAG,"args are null");
          }

      } catch (MalformedURLException e){
        e.printStackTrace();
      } catch (IOException e){
        e.printStackTrace();
      }

      return null;
    }

    @Override @SuppressLint("LongLogTag") protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      Log.e(TAG,"In the post execute. file size HQ: " + highQualityFileSize + " file size LQ: " + lowQualityFileSize);
      // The labels are chosen from the links, not from the sizes: a non-empty link always gets a
      // size label, even if its lookup failed and the size is still 0.
      mProgress.setVisibility(View.GONE);
      mQualityOptionsLayout.setVisibility(View.VISIBLE);
      if (getArguments().getString(Const.HIGH_QUALITY_URL_KEY) != null){
        if (!getArguments().getString(Const.HIGH_QUALITY_URL_KEY).isEmpty()){
          String HQText = "Haute qualité : " + FileSizeCalculator.getFileSizeAsString(FileSizeCalculator.getMegaFromBytes(highQualityFileSize));
          mHighQualityText.setText(HQText);
        }else{
          mHighQualityText.setText("Désolé, fichier manquant");
        }

      }else{
        mHighQualityText.setText("Désolé, fichier manquant");
      }
      if (getArguments().getString(Const.LOW_QUALITY_URL_KEY) != null){
        if (!getArguments().getString(Const.LOW_QUALITY_URL_KEY).isEmpty()){
          Log.e(TAG,"Low quality link is available for urlconnection");
          String LQText = "Faible qualité : " + FileSizeCalculator.getFileSizeAsString(FileSizeCalculator.getMegaFromBytes(lowQualityFileSize));
          mLowQualityText.setText(LQText);
        }else{
          mLowQualityText.setText("Désolé, fichier manquant.");
        }
      }else{
        mLowQualityText.setText("Désolé, fichier manquant.");
      }
    }

  }

  /**
   * Selects the low quality video if the link is available
   */
  @SuppressLint("LongLogTag")
  @OnClick(R.id.low_quality_video) public void onLowQualityVideo(){
    Log.e(TAG,"Low quality clicked");
    // With a null or empty link the tap does nothing and the dialog stays open, so a choice
    // showing the missing-file message cannot select a quality.
    if (getArguments().getString(Const.LOW_QUALITY_URL_KEY) != null){
      if (!getArguments().getString(Const.LOW_QUALITY_URL_KEY).isEmpty()){
        QualitySelectedEvent mEvent = new QualitySelectedEvent();
        mEvent.setQualityType(Const.LOW_QUALITY_TYPE);
        BusProvider.getInstance().post(mEvent);
        getDialog().dismiss();
      }
    }

  }

  /**
   * Selects the high quality video if the link is available
   */
  @SuppressLint("LongLogTag")
  @OnClick(R.id.high_quality_video) public void onHighQualityVideo(){
    Log.e(TAG,"High quality clicked");
    // Follows the same rule as the low-quality handler, posting HIGH_QUALITY_TYPE instead.
    if (getArguments().getString(Const.HIGH_QUALITY_URL_KEY) != null){
      if (!getArguments().getString(Const.HIGH_QUALITY_URL_KEY).isEmpty()){
        QualitySelectedEvent mEvent = new QualitySelectedEvent();
        mEvent.setQualityType(Const.HIGH_QUALITY_TYPE);
        BusProvider.getInstance().post(mEvent);
        getDialog().dismiss();
      }
    }
  }
}
