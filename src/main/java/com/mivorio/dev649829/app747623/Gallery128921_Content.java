/*
 * Shows a fixed list of bundled asset photos in a ViewPager, with one PhotoViewerFragment per
 * entry of the photo-files string array, and offers caption toggling, sharing and setting a photo
 * as wallpaper. onCreate sets up the adapter and the page listener, and registers a
 * wallpaper-change receiver that onDestroy unregisters. The captionsShown flag is shared state:
 * getItem reads it for new fragments, refreshPageFragment and the adapter's weak references push
 * it into live ones, and it is saved under "CaptionState". Wallpaper requests run
 * setWallpaperWithPermission, then applyWallpaper, then exportPhotoToStorage, and wallpaperPending
 * ties a direct WallpaperManager write to the receiver's toast.
 */
package com.mivorio.dev649829.app747623;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery128921_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so all instances of this activity share one helper; only isParentReachable uses it.
     */
    private static MivorioActivity.ParentReachability navigationHelper = new MivorioActivity.ParentReachability();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int currentIndex = -1;

    private boolean restoreIndexFromExtras = true;
    /**
     * Evaluated once per instance at construction; menus and applyWallpaper read it but nothing
     * changes it later.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true only just before a direct WallpaperManager write, so the receiver confirms those
     * writes and not wallpaper changes made by apps picked from the chooser.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate overwrites it from saved state or the default before any
     * fragment is built.
     */
    private boolean captionsShown = captionsEnabledByDefault;

    /**
     * Created in onCreate and handed to every fragment in getItem, so the adapter must not build
     * pages before onCreate has run.
     */
    private ImageLoader imageLoader = null;

    private Uri exportPhotoToStorage(int index, boolean forWallpaper)
    {
        String assetName = getPhotoPath(index);
        String outputPath;
        File outputfile = null;
        if (assetName != "")
        {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null)
            {
                String lastSegment = assetUri.getLastPathSegment();
                // Keeps everything from the last dot onward, e.g. "pic.png" gives ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String filename;
                if (forWallpaper)
                {
                    if ((lastSegment == null) || ("".equals(lastSegment)))
                    {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else
                {
                    if ((lastSegment == null) || ("".equals(lastSegment)))
                    {
                        extension = ".jpg";
                        filename = "image";
                    } else {
                        filename = lastSegment;
                    }
                }
                File outputDir;
                // API 8 and up asks the platform for the public Pictures directory; older versions
                // build the same location by hand from the external storage root. Both add the
                // same subfolder.
                if (Build.VERSION.SDK_INT >= 8)
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Harry Potter Wallpaper");
                else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Harry Potter Wallpaper");
                }
                if (!outputDir.exists())
                    outputDir.mkdirs();
                outputPath = outputDir.getAbsolutePath();
                if (outputPath != null)
                {
                    outputPath = uniqueFilePath(outputPath, filename, extension);
                }
                Uri extractUri = null;
                if (outputPath != null)
                {
                    extractUri = Uri.parse(outputPath);
                    if (extractUri != null)
                        outputfile = new File(extractUri.getPath());
                }
                if (outputfile != null) {
                    try {
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetName);
                        copyAssetToFile(assetDescriptor, outputfile);
                        // The media scanner broadcast lets the copied file show up in the media
                        // store; applyWallpaper looks it up there by path right after this
                        // returns.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extractUri));
                    } catch (IOException extractException) {
                        extractException.printStackTrace();
                        // A partial copy is no wallpaper: removed, so no chooser offers it.
                        outputfile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return extractUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String filename, String extension)
    {
        String fullFilename = filename + extension;
        String outputPath;
        File file = new File(path, fullFilename);
        for (int counter = 0; file.exists();) {
            counter += 1;
            fullFilename = filename + counter + extension;
            file = new File(path, fullFilename);
        }
        outputPath = "file://" + path + File.separator + fullFilename;
        return outputPath;
    }

    /**
     * Holds 2, the same value that the direct request below passes and that
     * onRequestPermissionsResult matches in its case 2.
     */
    private int permissionRequestCode;
    /**
     * With storage write permission already granted, the wallpaper for the current page is applied
     * at once. Otherwise the permission is requested, after a rationale dialog when the platform
     * asks for one, and onRequestPermissionsResult continues the flow. Cancel in the dialog ends
     * it with no wallpaper set.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        int selfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                final String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery128921_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, okClick)
                        .setNegativeButton(android.R.string.cancel, okClick)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // On a grant this applies the page that is current when the result arrives, which can
        // differ from the page shown when the user asked.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // other 'case' lines to check for other
            // permissions this app might request
        }
    }

    /**
     * Updates the caption visibility of the fragment at index; out-of-range indices are ignored.
     * The adapter's instantiateItem returns the existing fragment for that position or builds one,
     * and it also refreshes the weak reference the options menu loop uses.
     */
    private void refreshPageFragment(int index, boolean captionsEnabled, boolean force) {
        if ((index >= 0) && (index < pagerAdapter.getCount())) {
            PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (page != null) {
                page.setCaptionsVisible(captionsEnabled, force);
            }
        }
    }

    @Override
    public final void onPageScrolled(int index, float percentage, int offsetPixels) {
        // While dragging, both the page at index and the one after it are on screen. On the last
        // page index + 1 equals getCount, and the bounds check skips it.
        refreshPageFragment(index, captionsShown, false);
        refreshPageFragment(index + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int index) {
    }

    @Override
    public final void onPageSelected(int index) {
        viewPager.setOnPageChangeListener(null);

        refreshPageFragment(index, captionsShown, false);
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED (registered in onCreate). It shows the success toast
     * only for a direct set started here, and clears the flag so each such set yields one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Streams the asset into outputfile in 8192-byte chunks until read returns -1. The last
     * partial buffer reaches the file only when bos is closed in the finally block. IOExceptions
     * are rethrown so that exportPhotoToStorage can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor input, File outputfile)
            throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            InputStream in = input.createInputStream();
            bis = new BufferedInputStream(in);
            OutputStream os = new FileOutputStream(outputfile);
            bos = new BufferedOutputStream(os);

            byte byteData[] = new byte[8192];
            int count;
            while ((count = bis.read(byteData)) != -1) {
                bos.write(byteData, 0, count);
            }
        } catch (IOException io) {
            io.printStackTrace();
            throw io;
        }
        finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
            catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    private Intent createShareIntent(int index)
    {
        Intent result = null;
        if (shareEnabled)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(index);
            if (photoPath != "")
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app747623.provider.FileAssetProvider" + '/' + photoPath));
            else
                shareIntent = null;
            if (shareIntent != null)
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return result;
    }

    /**
     * Maps a page index to an asset-relative path by prefixing the gallery folder to the array
     * entry; index 2 with entry "c.jpg" gives the folder plus "c.jpg". An out-of-range index
     * yields the empty path.
     */
    private String getPhotoPath(int index) {
        String assetPath = "Gallery128921/gallery_747623_649829_128921/";
        String emptyPath = "";
        Resources resources = getResources();
        String[] filenames = resources.getStringArray(R.array.Gallery128921_photo_files);
        String photoPath = emptyPath;
        if ((index >= 0) && (index < filenames.length)) {
            if (filenames[index] != emptyPath) {
                photoPath = assetPath + filenames[index];
            }
        }

        return photoPath;
    }

    /**
     * On API 9 and up, or when DeviceCheck.isLegacyDevice, the photo is exported, registered
     * with the media store and offered through an ATTACH_DATA chooser. Below that, the asset is
     * written straight to WallpaperManager.
     */
    private void applyWallpaper(int index)
    {
        String photoPath;
        InputStream assetStream;

        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT >= 9) || (DeviceCheck.isLegacyDevice())) {
                photoPath = getPhotoPath(index);
                if (photoPath != "")
                {
                    // wallpaperEnabled is true inside this branch, so the export always uses the
                    // "wallpaper" base name.
                    Uri fileUri = exportPhotoToStorage(index, wallpaperEnabled);
                    File imageFile = new File(fileUri.getPath());
                    String photoImagePath = imageFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Looks up an existing media store row by absolute file path so that a known
                    // image is reused instead of inserted again.
                    Cursor imageCursor = cr.query(externalUri, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { photoImagePath }, null );

                    if ((imageCursor != null) && (imageCursor.moveToFirst()))
                    {
                        int imageIdIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int imageId = imageCursor.getInt(imageIdIndex);
                        // Turns the row id into an item URI, e.g. id 57 gives
                        // EXTERNAL_CONTENT_URI/57.
                        externalUri = Uri.withAppendedPath(externalUri, imageId + "");
                    }
                    else if (imageFile.exists())
                    {
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, photoImagePath);
                        // The file exists but is not indexed yet (the scanner may still be
                        // running), so a row holding just its path is inserted and the returned
                        // URI is used.
                        externalUri = getContentResolver().insert(externalUri, values);
                    } else {
                        // A null URI skips the chooser entirely, so nothing happens and no message
                        // is shown.
                        externalUri = null;
                    }
                    if (imageCursor != null)
                        imageCursor.close();

                    if (externalUri != null) {
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(externalUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the media store URI.
                        setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        setWallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException anfe) {
                            // Reached only when no activity can take the chooser intent.
                            if (DeviceCheck.isChooserAvailable()) {
                                DeviceCheck.openChooser(this);
                            }
                            else {
                                // No activity can take the image, so set it directly.
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // The flag is set before setStream so the
                                            // ACTION_WALLPAPER_CHANGED broadcast that follows
                                            // finds it true. It is reset on failure so that a
                                            // later unrelated change does not produce a success
                                            // toast.
                                            wallpaperPending = true;
                                            assetStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            } finally {
                                                assetStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException nullPointerException) {
                                    // Ignored.
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // On this path the asset goes straight to WallpaperManager: no file is exported
                // and no chooser is shown.
                photoPath = getPhotoPath(index);
                if (photoPath != "")
                    try
                    {
                        wallpaperPending = true;
                        assetStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioe)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below run in order: caption state before the adapter, because getItem reads
        // captionsShown, and imageLoader before setAdapter, because getItem hands it to each
        // fragment.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery128921_activity_title);

        // Restore image caption state if possible
        if (savedInstanceState != null) {
            // A saved state without the key falls back to true rather than to
            // captionsEnabledByDefault.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsShown = captionsEnabledByDefault;
        }

        imageLoader = ImageLoader.create(this);

        // Listen for wallpaper changes to confirm a wallpaper set by this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages, e.g. 32 px on a density-2.0 screen.
        float dp16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin((int)dp16);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The caller picks the first page through the "index_position" extra; when it is missing
        // or -1 the pager stays on page 0, and the jump runs without animation.
        if (restoreIndexFromExtras)
        {
            Bundle extras = getIntent().getExtras();
            int imageIndex = -1;
            if (extras != null)
                imageIndex = extras.getInt("index_position", -1);
            if (imageIndex != -1)
                viewPager.setCurrentItem(imageIndex, false);
        }
        AdHelper.setupAdLayout(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery128921_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Swaps each unpinned detail theme for its pinned counterpart; any other theme id passes
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int themeResId = super.getDetailOverridesResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The group id carries the action (1 wallpaper, 3 share) while every item id is 0, which is
     * why onContextItemSelected switches on getGroupId.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
    {
        super.onCreateContextMenu(menu, view, contextMenuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        int index = viewPager.getCurrentItem();
        boolean selectionProcessed;

        if (index != -1)
        {
            switch (menuItem.getGroupId())
            {
            default:
                selectionProcessed = super.onContextItemSelected(menuItem);
                break;
            case 1:
                selectionProcessed = true;
                if (wallpaperEnabled)
                    setWallpaperWithPermission();
                break;
            // Group 2 is consumed but starts nothing; onCreateContextMenu never adds it.
            case 2:
                selectionProcessed = true;
                break;
            case 3:
                selectionProcessed = true;
                if (shareEnabled)
                {
                    Intent shareIntent = createShareIntent(index);
                    if (shareIntent != null)
                        startActivity(shareIntent);
                }
                break;
            }
        }
        else
            selectionProcessed = super.onContextItemSelected(menuItem);
        return selectionProcessed;
    }

    /**
     * The captions item is removed only when captions are off by default. Share is added in code
     * with SHOW_AS_ACTION_ALWAYS so its icon stays on the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove items that shouldn't be visible.
        if (menu != null) {
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option manually to show the icon
        if (shareEnabled) {
            final MenuItem item = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {
        boolean consumeMenuEvent = true;
        int menuItemId = itemSelected.getItemId();
        switch (menuItemId) {
            // The current page is refreshed with force set; other live fragments are reached
            // through the adapter's weak references without force. Positions with no live fragment
            // pick up the new flag when getItem builds them.
            case R.id.captions:
                captionsShown = !captionsShown;
                final int currentPage = viewPager.getCurrentItem();
                refreshPageFragment(currentPage, captionsShown, true);

                for (int position = 0; position < pagerAdapter.getCount(); position++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(position);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) ((ref != null) ? ref.get() : null);
                    if ((position != currentPage) && (fragment != null)) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                break;
            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                startActivity(shareIntent);
                break;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                break;
            default:
                consumeMenuEvent = super.onOptionsItemSelected(itemSelected);
                break;
        }

        return consumeMenuEvent;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and the same default of true as onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // This key is the only state this activity saves; the current page index is not stored
            // here.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates with the fixed argument "material"; the shared static helper decides.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * fragmentRefs maps a position to a weak reference to the fragment last instantiated there.
     * The references are weak so the map never keeps alive fragments that the state adapter has
     * let go. destroyItem clears the reference but leaves the key in the map.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * Reads the array size on every call. The titles and captions arrays must be at least this
         * long, because getItem indexes all three arrays with the same position.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery128921_photo_files).length;
        }

        /**
         * Builds a fragment from the full asset path, title and caption at position, using the
         * current captionsShown and the shared imageLoader.
         */
        public final Fragment getItem(int position) {
            PhotoViewerFragment photoViewerFragment = null;
            String[] photoFiles;
            String[] photoTitles;
            String[] photoCaptions;
            String photoPath;
            String filename;
            String title;
            String caption;
            Resources resources = getResources();
            if (resources != null)
            {
                photoFiles = resources.getStringArray(R.array.Gallery128921_photo_files);
                photoTitles = resources.getStringArray(R.array.Gallery128921_photo_titles);
                photoCaptions = resources.getStringArray(R.array.Gallery128921_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
                {
                    photoPath = "Gallery128921/gallery_747623_649829_128921/";
                    filename = photoFiles[position];
                    title = photoTitles[position];
                    caption = photoCaptions[position];
                    photoViewerFragment = PhotoViewerFragment.newInstance(photoPath + filename, title, caption, captionsShown, imageLoader);
                }
            }

            return photoViewerFragment;
        }

        /**
         * Any earlier reference for this position is cleared and replaced, so the map always
         * points at the fragment most recently returned for it.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object instance = super.instantiateItem(container, position);
            if (instance != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) instance;
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return instance;
        }
    }
}
