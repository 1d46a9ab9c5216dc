package pw.ioob.animedroid.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telratro.mediadroid.fragments.ProgressFragment;
import com.telratro.mediadroid.fragments.interfaces.LoadState;
import com.telratro.mediadroid.loader.ImageLoader;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.tasks.AsyncLoadTask;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;

/**
 * Shows details for one entry. loadState moves IDLE, LOADING, LOADED, so the result can be shown
 * whenever a view exists.
 */
public class AnimeInfoFragment extends ProgressFragment {

    class InfoLoadTask extends AsyncLoadTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return fetchInfo(params);
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            onInfoFetched(loaded);
        }

        protected Boolean fetchInfo(Void... params) {
            // loadDetails fills the passed entry in place. Any exception is turned into false, which
            // onInfoFetched reports.
            IProvider provider = (IProvider) entry.getProvider();

            try {
                provider.loadDetails(entry);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        protected void onInfoFetched(Boolean loaded) {
            View view = getView();
            // A failure is reported, and a new task tries again the next time the page is shown.
            if (!loaded) {
                loadState = LoadState.IDLE;
                loadTask = new InfoLoadTask();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.info_not_retrieved, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // LOADED is set even when there is no view, so onViewCreated can show the info once a
            // view arrives.
            loadState = LoadState.LOADED;

            if (view != null) {
                showInfo();
            }
        }

        @Override
        protected void onPreExecute() {
            loadState = LoadState.LOADING;
        }
    }

    @Bind(R.id.imagePoster)
    ImageView mImagePoster;

    @Bind(R.id.textInfo)
    TextView mTextInfo;

    @Bind(R.id.textTitle)
    TextView mTextTitle;

    protected MdEntry entry;

    /**
     * There is one task at a time, replaced after a failure, and setUserVisibleHint starts it only
     * while loadState is IDLE.
     */
    protected InfoLoadTask loadTask = new InfoLoadTask();

    protected LoadState loadState = LoadState.IDLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        entry = (MdEntry) arguments.get("entry");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anime_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This covers a view rebuilt after the fetch finished, since onInfoFetched only draws into
        // the view present at that moment.
        if (loadState == LoadState.LOADED) {
            showInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Details are only fetched the first time the page becomes visible
        if (isVisibleToUser && loadState == LoadState.IDLE) {
            loadTask.start();
        }
    }

    private ImageLoader createPosterLoader(Context context) {
        ImageLoader loader = new ImageLoader(context);
        loader.setResizeFromResources(R.dimen.poster_width, 0);
        return loader;
    }

    private void showInfo() {
        ImageLoader imageLoader = createPosterLoader(getActivity());

        setContentShown(true);

        // The synopsis is kept in name. A null name gives empty info text; otherwise it is parsed as
        // HTML.
        CharSequence info = entry.name != null ? Html.fromHtml(entry.name) : "";

        mTextTitle.setText(entry.title);
        mTextInfo.setText(info);

        // The poster view is optional in the binder, so layouts without it skip the image.
        if (mImagePoster != null) {
            imageLoader.load(mImagePoster, entry.image);
        }
    }

}
