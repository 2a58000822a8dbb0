/*
 * One pager page. newInstance puts the path, title, caption and captions flag into the arguments
 * and hands over the shared image loader. onCreateView builds the page from those arguments and
 * asks the loader for the photo. setCaptionsVisible keeps the flag in the arguments so it outlives
 * the view, while the loader is a plain field that a page rebuilt by the system does not get.
 */
package com.mivorio.dev649829.app747623;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo from the assets with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageLoader imageLoader;
    private View captions;

    /**
     * @param path Path of the photo in the assets
     * @param imageLoader Loader of the photo; a page restored without one makes its own
     */
    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                                  final boolean captionsShown, final ImageLoader imageLoader) {
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not in the arguments: it lasts only as long as this instance.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.photo_captions);
        // Applied without force, so a freshly built page shows its state without a fade.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

        final ImageView photo = view.findViewById(R.id.photo);
        // The long-press menu is the activity's.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            // A restored page gets no loader from newInstance, so it makes its own here.
            imageLoader = ImageLoader.create(getActivity());
        }
        final String path = args.getString(ARG_PATH);
        // The tag is set before the request so that ImageLoadTask can tell whether the view still
        // wants this path when the image arrives.
        photo.setTag(path);
        final BitmapDrawable cachedImage = imageLoader.load(path, new ImageLoadTask(photo, path));
        // A non-null return means the image is ready now; it is set at once and the tag cleared,
        // so a later callback for this path leaves the view alone.
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the captions; forced, the change fades in or out.
     */
    public void setCaptionsVisible(final boolean visible, final boolean force) {
        // Written to the arguments first, so the choice is kept before the view exists and across
        // recreation, because the arguments are saved with the fragment.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        // Before onCreateView there is no view; onCreateView applies the stored flag then.
        if (captions != null) {
            // INVISIBLE rather than GONE keeps the captions' space, so the page layout does not
            // shift.
            captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (force) {
                // Posted rather than started here, so the fade runs on a later pass of the view's
                // UI thread.
                captions.post(new AnimationStarter(captions, AnimationUtils.loadAnimation(captions.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out)));
            }
        }
    }
}
