/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, share it, or set it as the
 * wallpaper. onCreate sizes square cells from the display and attaches GalleryAdapter, whose
 * holders read thumbnail names from one string array and send taps to a detail activity. Long
 * presses open a context menu that carries the adapter position as the item id.
 * onContextItemSelected turns that position into a share chooser with a content URI, or, once
 * storage permission is granted, into setAsWallpaper, which copies the full-size asset from a
 * second string array into public storage and offers it to an attach-data chooser, with
 * WallpaperManager as the fallback. The wallpaperSetPending flag is shared with a broadcast
 * receiver registered in onCreate and removed in onDestroy, which reports success when the system
 * announces the wallpaper change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery128921 extends MivorioActivity {
	
	/**
	 * Static, so one checker instance serves every instance of this activity; only
	 * isParentReachable uses it.
	 */
	private static ParentReachability parentChecker = new ParentReachability();
	
	/**
	 * -1 means the theme style is not resolved yet; onCreate fills it from ThemeHelper.
	 */
	int themeStyle = -1;
	private int selectedIndex = -1;

	/**
	 * Computed once per activity instance; when false, no wallpaper item is added to the context
	 * menu and setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !WallpaperSupport.isUnsupported();
    private boolean canShare = true;
    
    /**
     * Set just before a direct WallpaperManager write and cleared either by that write failing or
     * by WallpaperChangeReceiver, so the success toast appears only for a change this activity
     * started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
    /**
     * Keeps the gallery position across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the wallpaper action for the right photo.
     */
    private int pendingPosition;
    /**
     * Request code that the rationale dialog passes on; onContextItemSelected sets it to 2 to
     * match the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

	protected RecyclerView.LayoutManager layoutManager;
	
	protected RecyclerView recyclerView;
	
	/**
	 * Edge length in pixels of each square thumbnail, set in onCreate before any holder exists,
	 * because ThumbnailHolder reads it for its layout params.
	 */
	private int thumbnailSize = 0;	
	private int columnCount = 0;	
	/**
	 * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeStyle == -1) {
			themeStyle = ThemeHelper.resolveThemeStyle(this);
		}				
		
		setToolbarTitle(R.string.Gallery128921_activity_title);
		
	    recyclerView = findViewById(R.id.recycler);
	    
	    if (recyclerView != null) {
	    	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay();				
	    	
	    	// Starts from a third of the shorter side, then rounds the column count up so the
	    	// cells fill the width exactly. On a 1080x1920 display, min(360, 640) = 360 and 1080 /
	    	// 360 = 3 columns with no remainder, so the size stays 360. On 1000x1800, min(333,
	    	// 600) = 333 and 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003, giving 4 columns of 1000 /
	    	// 4 = 250 pixels.
	    	thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    	columnCount = display.getWidth() / thumbnailSize;
			
	    	if (columnCount < ((double)display.getWidth()) / thumbnailSize) {
	    		columnCount = columnCount + 1;						
	    	}
	    	
	    	thumbnailSize = display.getWidth() / columnCount;
	    
		    // Cell size does not depend on the content, so RecyclerView can skip measuring itself
		    // again when the items change.
		    recyclerView.setHasFixedSize(true);
	        
		    switch (layoutMode) {
	            case 0: layoutManager = new LinearLayoutManager(this); break;
	            case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
	            default: layoutManager = new LinearLayoutManager(this); break;
	        }
	
	        recyclerView.setLayoutManager(layoutManager);
	        adapter = new GalleryAdapter(this);
	        
	        if (layoutMode == 1) {
		        // The spacing is added only for the grid; the list layout gets none.
		        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0F);
		        recyclerView.addItemDecoration(itemDecoration);
	        }
	
	        recyclerView.setAdapter(adapter);        
	    }
	    
	    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
	        
	    // The banner is loaded even when the layout has no recycler view.
	    AdHelper.loadBanner(this, contentAdLayout);
	}	
	
	GalleryAdapter adapter;	
	
	/**
	 * Binds each thumbnail name to a square ImageView. The adapter position is the shared index
	 * into both the thumbnail array and the full-size array that getAssetPath reads.
	 */
	public final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private Context context = null;
        private ImageLoader imageLoader = null;
        
        public GalleryAdapter(Context context) {
	    	 super();
	         this.context = context;
	         this.inflater = LayoutInflater.from(context);
	         imageLoader = ImageLoader.create(context);
	    }

		@Override
		public final int getItemCount() {
			// The count follows the thumbnail array, so the full-size array must have an entry at
			// each of these positions or getAssetPath throws ArrayIndexOutOfBoundsException.
			return fileNames.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // The path is relative to the app's assets folder.
                String imageFile = "Gallery128921/gallery_747623_649829_128921/" + fileNames[position];

                ImageLoadTask imageTask = new ImageLoadTask(thumbHolder.thumbnail, imageFile);
                // The tag marks the view as waiting for this path, so a recycled view can be told
                // apart from the one the task was started for.
                thumbHolder.thumbnail.setTag(imageFile);

                BitmapDrawable cachedImage = imageLoader.load(imageFile, imageTask);
                // On a cache hit the drawable is shown at once and the tag is cleared; otherwise
                // the view keeps the tag and the task handed to the loader is left to fill it.
                if (cachedImage != null) {
                    thumbHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new ThumbnailHolder(v);
		}
		
		int fileArrayId = R.array.Gallery128921_photo_index_files;
		
		/**
		 * These initializers run when the adapter is constructed, so the name array is read once
		 * from the enclosing activity's resources and is not refreshed afterwards.
		 */
		Resources res = getResources();
		String[] fileNames = res.getStringArray(fileArrayId);
		
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			
			public ThumbnailHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				
				// A long press opens the menu only if at least one of its two actions is
				// available.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) {
					// Forces each cell to a square of thumbnailSize pixels on both sides, matching
					// the column width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);				
				}
			}
			
			@Override
			public final void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
                // bound, and that value is passed on unchanged.
                int position = getAdapterPosition();
                
                try{
                	// The detail activity is looked up by name at run time; if the class is
                	// missing, the exception is swallowed and the tap does nothing.
                	Class<?> cls = Class.forName("com.mivorio.dev649829.app747623.Gallery128921_Content");
                
	                Intent intent = new Intent(Gallery128921.this, cls);
	                // If the detail activity is already in the task, the activities above it are
	                // closed and it receives this intent.
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra("index_position", position);
	                ContentNavigator.open(Gallery128921.this, intent);
                } catch (ClassNotFoundException e) {}
			}
			
			@Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        	// The position becomes the menu item id and the group id picks the action, so
	        	// onContextItemSelected learns both without any extra state.
	        	int position = getAdapterPosition();
	        	
	        	menu.setHeaderTitle(R.string.photo_context_menu_title);
	        	
	        	if (canSetWallpaper) {
	                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	        	}
	        	
	        	if (canShare) {
                	menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
	        }
		}
	}
	
	/**
	 * Maps a gallery position to the full-size asset path from the photo_files array, or to an
	 * empty string when that entry is empty; callers test for the empty result before using it.
	 */
	private String getAssetPath(int fileIndex) {
		String assetPath = "";
		String assetFile = "";
		
		String[] fileNames = getResources().getStringArray(R.array.Gallery128921_photo_files);
		assetFile = fileNames[fileIndex];
		
		if (!"".equals(assetFile)) {
			assetPath = "Gallery128921/gallery_747623_649829_128921/" + assetFile;
		}
		
		return assetPath;
	}
	
	private Uri copyAssetToGallery(int fileIndex, boolean isWallpaper) {
		Uri imageFileUri = null;
		
		String assetPath = getAssetPath(fileIndex);
		
		if (assetPath != "") {
			// The relative asset path is parsed as a URI only to take its last segment, the bare
			// file name.
			Uri assetUri = Uri.parse(assetPath);
		
			if (assetUri != null) {
				String imagePath = assetUri.getLastPathSegment();
				
				String uniqueFilename = imagePath;
				// The extension keeps its dot, so photo.jpg gives .jpg.
				String fileExtension = imagePath.substring(imagePath.lastIndexOf("."));
				
				if (isWallpaper) {
					if (imagePath == null || "".equals(imagePath)) {
						uniqueFilename = "wallpaper";
						fileExtension = ".jpg";
					}
					else {
						fileExtension = imagePath.substring(imagePath.lastIndexOf("."));
						uniqueFilename = "wallpaper";
					}
				}
				else {
					if (imagePath == null || "".equals(imagePath)) {
						uniqueFilename = "image";
						fileExtension = ".jpg";
					}
				}
	
				String galleryPath = null;
				
				File galleryDir = null;
				
			    // Below API 8 there is no getExternalStoragePublicDirectory, so the Pictures path
			    // is built by hand from the storage root.
			    if(Build.VERSION.SDK_INT >= 8) {
			    	galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Harry Potter Wallpaper");
			    }
			    else {
			    	galleryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Harry Potter Wallpaper");
			    }
			    
			    // Creates the folder, and any missing parents, the first time a photo is copied.
			    if (!galleryDir.exists()) {
			    	galleryDir.mkdirs();
			    }
	
			    galleryPath = galleryDir.getAbsolutePath();
				
				if (galleryPath != null) {
					String finalGalleryPath = uniqueFilePath(galleryPath, uniqueFilename, fileExtension);
					File galleryFile = null;
					
					if (finalGalleryPath != null) {
						imageFileUri = Uri.parse(finalGalleryPath);
						
						if (imageFileUri != null) {
							galleryFile = new File(imageFileUri.getPath());
						}
					}
					
					if (galleryFile != null) {
						try {
			            	// openFd works only on assets stored uncompressed in the package; a
			            	// compressed asset makes it throw, which ends in the catch below.
			            	copyStream(getResources().getAssets().openFd(assetPath), galleryFile);
			            	
			            	// Without this scan, the copied file would not appear in MediaStore
			            	// queries or gallery apps until the next full media scan.
			            	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			            	mediaScanIntent.setData(imageFileUri);
			            	
			            	sendBroadcast(mediaScanIntent);
			            } catch (IOException e) { 
			            	e.printStackTrace();
			            	// A partial copy is no wallpaper: removed, so no chooser offers it.
			            	galleryFile.delete();
			            	// The URI is still returned after a failure, even though its file has
			            	// been deleted.
			            	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			            }
					}
				}
			}
		}
		
		return imageFileUri;
	}
	
	private static String uniqueFilePath(final String path, final String nameFragment, final String extension) {
        String finalName = nameFragment+extension;
        
        File file = new File(path, finalName);
        
        int count = 0;
        
        while(file.exists()) {
            count++;
            
            finalName = nameFragment + count + extension;
            
            file = new File(path, finalName); 
        }
        
        return "file://" + path + File.separator + finalName;
    }
	
	private static void copyStream(final AssetFileDescriptor assetFd, final File destination) throws IOException {
        // The copy goes in 8 KB chunks, and each pass writes only the bytes that read returned; -1
        // marks the end of the asset.
        byte[] buffer = new byte[8192];
        
        InputStream inputStream = null;
        OutputStream outputStream = null;
        
        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            
            int readBytes = 0;
            
            while((readBytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readBytes);
            }
        } catch(IOException e) {
        	e.printStackTrace();
        	
            // The exception is thrown again so copyAssetToGallery can delete the partial file and
            // show its toast.
            throw e;
        } finally {
            // Closing the BufferedOutputStream flushes its remaining buffered bytes, so the file
            // is complete only after this close.
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
                
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch(IOException e) {
            	e.printStackTrace();
            	
                throw e;
            }
        }
    }
	
	/**
	 * Sets the photo at a gallery position as the wallpaper. On most devices it copies the photo
	 * into public storage, finds or creates its MediaStore row and offers a set-as chooser with
	 * that content URI. It falls back to a device-specific chooser, or writes the asset straight
	 * through WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
        Intent intent = null;

        if (canSetWallpaper) {
            // API 9 and up, or devices that DeviceCheck reports as legacy, take the chooser route;
            // any other device writes the wallpaper directly.
            if (Build.VERSION.SDK_INT >= 9 || DeviceCheck.isLegacyDevice()) {
	                String imagePath = getAssetPath(position);
	
	                if (imagePath != "") {
	                	// canSetWallpaper is true inside this branch, so the copy is named
	                	// wallpaper plus the extension.
	                	Uri imageFileUri = copyAssetToGallery(position, canSetWallpaper);

	                	File imageFile = new File(imageFileUri.getPath());
	                	
	                	String imageFilePath = imageFile.getAbsolutePath();
	
	                	ContentResolver cr = getContentResolver();
	
	                	Uri wallpaperUri = null;
	                	
	                	// Looks for an existing MediaStore row whose DATA column matches the
	                	// copied file, to reuse its id in a content URI.
	                	final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
	                	        new String[]{imageFilePath}, null);
	                	
	                	if (cursor != null && cursor.moveToFirst()) {
	                		int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	                		wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
	                	}
	                	if (cursor != null) {
	                		cursor.close();
	                	}
 
	                	// If the scan has not indexed the file yet, a row is inserted directly so
	                	// a content URI exists for the chooser.
	                	if (wallpaperUri == null) {
	                  	   if (imageFile.exists()) {
	                  	     final ContentValues values = new ContentValues();
	                  	     values.put(MediaStore.Images.Media.DATA, imageFilePath);
	                  	     wallpaperUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                  	   }
	                  	}

	                	if (wallpaperUri != null) {
	                		intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                		intent.setDataAndType(wallpaperUri, "image/*");
	                		intent.putExtra("mimeType", "image/*");
	                		// Lets the chosen app read the image through the content URI without
	                		// holding storage permission itself.
	                		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                		// The chooser is started in a new task.
	                		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                		
	                		getActivityTitleForAnalytics();
	                		
	                		try {
				            	startActivity(chooserIntent);
				            }
			            	catch (ActivityNotFoundException e) {
	                            // An ActivityNotFoundException means no app took the chooser; a
	                            // device-specific chooser is tried next, then a direct write.
	                            if (DeviceCheck.isChooserAvailable()) {
	                                DeviceCheck.openChooser(this);
	                            }
	                            else {
		                            try {
		                                if (imagePath != "") {
		                    	        	try {
		                    	        		// The flag is set before setStream so that the
		                    	        		// change broadcast, which may arrive soon after,
		                    	        		// finds it already true.
		                    	        		wallpaperSetPending = true;
		                    	        		InputStream wallpaperStream = getResources().getAssets().open(imagePath);
		                    	                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		                    	                try {
		                    	                	wallpaperManager.setStream(wallpaperStream);
		                    	                } finally {
		                    	                	wallpaperStream.close();
		                    	                }
		                    	                getActivityTitleForAnalytics();
		                    	            } catch (IOException e2) {
		                    	            	wallpaperSetPending = false;
		                    	                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                    	            }
		                    	        }
		                            }
		                            catch (NullPointerException e2) {}
	                            }
	            			}
	                	}
	                }
            }
            else {
                // Devices below API 9 that are not legacy skip the copy and the chooser and write
                // the asset straight to the wallpaper.
                String imagePath = getAssetPath(position);

                if (imagePath != "") {
    	        	try {
    	        		wallpaperSetPending = true;
    	        		InputStream wallpaperStream = getResources().getAssets().open(imagePath);
    	                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
    	                try {
    	                	wallpaperManager.setStream(wallpaperStream);
    	                } finally {
    	                	wallpaperStream.close();
    	                }
    	                getActivityTitleForAnalytics();
    	            } catch (IOException e) {
    	            	wallpaperSetPending = false;
    	                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	            }
    	        }
            }
        }
    }
	
	/**
	 * Shows the success toast only when this activity started the change, then clears the flag so
	 * a later change from elsewhere stays silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
	
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    // Balances the registerReceiver call in onCreate.
	    unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void setContentView() {
		// Supplies the layout that onCreate then searches for the recycler and ad views.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery128921_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// A fixed type label for analytics, the same for every gallery of this kind.
		return "Photo Index";
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static checker with the fixed key "material".
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// The parent activity class names come from a resource array, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    boolean handled = false;
	    // The item id carries the gallery position that onCreateContextMenu set.
	    int position = item.getItemId();

	    // -1 comes from a holder that was not bound when the menu opened; such items go to the
	    // superclass.
	    if (position != -1) {
	    	Intent shareIntent = null;
	    	switch (item.getGroupId()) {
	            case 1:
	                if (canSetWallpaper) {
	                	// Both values are stored before the permission check, because the grant
	                	// arrives later in onRequestPermissionsResult.
	                	permissionRequestCode = 2;
	                	pendingPosition = position;
	                	
	                    // Writing the copy to public Pictures storage needs
	                    // WRITE_EXTERNAL_STORAGE, which is checked at run time.
	                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                            != PackageManager.PERMISSION_GRANTED) {
	                    	
	                        // True after the user has refused once; a dialog then explains the
	                        // need, and only its OK button asks again.
	                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                        		Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                            
	                        	String msgFileSavePermRequest= getString(R.string.file_save_permission_request);
	                            
	                        	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	                				@Override
	                				public void onClick(DialogInterface dialog, int which) {
	                					 switch (which) {
	                			            case DialogInterface.BUTTON_POSITIVE:                            	
	                			            	ActivityCompat.requestPermissions(Gallery128921.this,
	        	                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	        	                                        permissionRequestCode);
	                			               break;
	                			            default:
	                			                break;
	                			        }
	                				}
	                            };
	                            
		                        new android.support.v7.app.AlertDialog.Builder(this)
		                            .setMessage(msgFileSavePermRequest)
		                            .setPositiveButton(android.R.string.ok, listener)
		                            .setNegativeButton(android.R.string.cancel, listener)
		                            .create()
		                            .show();
	                        } else {
	                            // No explanation needed, we can request the permission.
	                            ActivityCompat.requestPermissions(this,
	                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                    2);
	                        }
	                    } else {
	                        // Permission has already been granted
	                	
	                    	setAsWallpaper(position);
	                    }
	                }
	
	                // The item counts as handled even when wallpapers are unsupported and nothing
	                // happens.
	                handled = true;
	                break;
	            // Group 2 is consumed without any action.
	            case 2:
	                handled = true;
	                break;
	            case 3:
	                if (canShare) {
		                    Intent intent = new Intent(Intent.ACTION_SEND);
		                    intent.setType("image/jpeg");
		                    
		                    String imagePath = getAssetPath(position);
		                    
		                    if (imagePath != "") {
		                    	// Shares the full-size asset through the app's content provider,
		                    	// keyed by the asset path, with no copy to storage and no
		                    	// permission check.
		                    	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app747623.provider.FileAssetProvider/" + imagePath));
		                    	
		                    	// The chooser is built only for a non-empty path; otherwise
		                    	// nothing is started.
		                    	shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
		                    }
	                }
	
	                handled = true;
	                break;
	            default:
	            	handled = super.onContextItemSelected(item);
	            	break;
	        }
	
	    	// Started after the switch, so only the share case can reach this point with an
	    	// intent.
	    	if (shareIntent != null) {
	    		startActivity(shareIntent);
	    	}
	    }
	    else {
	    	handled = super.onContextItemSelected(item);
	    }
	    
	    return handled;
    
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request is interrupted, so the length check must
                // come before reading its first entry.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                	// Finishes the wallpaper action for the position that onContextItemSelected
                	// stored.
                	setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            	break;
        }
    }			
}
