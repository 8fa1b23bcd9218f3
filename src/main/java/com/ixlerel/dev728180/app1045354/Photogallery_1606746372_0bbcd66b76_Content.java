/*
 * Shows a swipeable photo gallery whose images are asset files listed in a string-array resource.
 * The inner pager adapter builds one fragment per entry, and a single activity-wide caption flag
 * is pushed into live pages by the page-change callbacks and the captions menu item. That flag
 * survives recreation under the "CaptionState" key. Sharing copies the current asset into
 * app-private files and hands it out through a FileProvider URI. Setting a wallpaper asks for
 * write-storage permission, saves the asset to public Pictures, registers it in MediaStore and
 * offers an attach-data chooser, with WallpaperManager as the last resort.
 */
package com.ixlerel.dev728180.app1045354;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1606746372_0bbcd66b76_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	int startIndex = -1;
	
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" launch extra
	 * instead of page 0.
	 */
	private boolean useExtraIndex = true;
	
	/**
	 * Gates every wallpaper path: the options and context menu entries, applyWallpaper and
	 * setAsImage all check it first.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true just before a WallpaperManager stream is applied and cleared either by the
	 * change broadcast or on IOException, so the success toast appears only for changes this
	 * activity started.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * The initializer copies captionsEnabled at construction; onCreate overwrites it from saved
	 * state or that same default.
	 */
	private boolean captionsShown = captionsEnabled;
	
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.FeatureChecker featureGate = new AndromoActivity.FeatureChecker();

	private PhotoInfoLoader photoInfoLoader = null;

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
    protected String getContentType() {
    	return "Photo";
    }
    
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Photogallery_1606746372_0bbcd66b76_activity_title);
	}
	
    @Override
    protected boolean shouldShowAds() {
        // Ads are shown only when the shared feature gate reports the "none" key as enabled for
        // this context.
        return featureGate.isEnabled(this, "none");
    }
	
	@Override
    protected void setupLayout() {
        setContentView(R.layout.photo_main);
    }
	
	@Override
    protected int getThemeStyle() {
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme is
        // returned unchanged.
        int currentTheme = super.getThemeStyle();
        
        if(currentTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            currentTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if(currentTheme == R.style.DetailOverrides_UnpinnedNoImage)
            currentTheme = R.style.DetailOverrides_PinnedNoImage;
        
        return currentTheme;
    }
	
	@Override
    protected boolean showsPhotoBackground() {
        return true;
    }
	
	@Override
    public void loadAds() {
    	super.loadAds();
    	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
	
	private Uri saveToPictures(int index, boolean isWallpaper) {
    	File destinationFile = null;
    	String assetPath = getAssetPath(index);
    	if(assetPath != "") {
    		Uri assetUri = Uri.parse(assetPath);
    		if (assetUri != null) {
    			String filename = "";
    	        String extension = "";
    	        String urlPath = assetUri.getLastPathSegment();
    	        filename = urlPath;
    	        // file extension
    	        extension = urlPath.substring(urlPath.lastIndexOf("."));
    	        // content type
    	        String contentType = "image";
    	        if(isWallpaper) {
    	        	contentType = "wallpaper";
    	        	if (urlPath == null || urlPath.equals("")) {
    	            	filename = contentType;
    	                extension = ".jpg";
    	            }
    	            else {
    	            	filename = contentType;
    	                extension = urlPath.substring(urlPath.lastIndexOf("."));
    	            }
    	        } else {
    	            if (urlPath == null || urlPath.equals("")) {
    	            	filename = contentType;
    	                extension = ".jpg";
    	            }
    	        }
    	        
    	        // select directory
    	        File directory = null;
    	        // On API 8 and later the public Pictures directory comes from the platform; older
    	        // versions build the same path by hand under external storage.
    	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    	            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Long Gown Ankara");
    	        }
    	        else {
    	            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Long Gown Ankara");
    	        }
    	        // create the directory if necessary
    	        if (!directory.exists()) {
    	            directory.mkdirs();
    	        }
    	        // build the unique filename
    	        String finalFilename = directory.getAbsolutePath();
    	        if(finalFilename != null) {
    	        	finalFilename = buildUniqueFileUrl(finalFilename, filename, extension);
                }
    	        // actual file uri
    	        Uri finalFileUri = null;
    	        if(finalFilename != null) {
    	        	finalFileUri = Uri.parse(finalFilename);
    	        	if (finalFileUri != null) {
    	        		// select the destination file
    	        		destinationFile = new File(finalFileUri.getPath());
    	        	}
                }

    	        // On copy failure the partial file is removed, so the returned Uri finds no media.
    	        if(destinationFile != null) {
    	        	try {
    	        		// openFd gives a descriptor over the asset's bytes; copyAssetToFile
    	        		// streams them out and closes both ends.
    	        		AssetFileDescriptor source = getResources().getAssets().openFd(assetPath);
    	        		copyAssetToFile(source, destinationFile);
    	        		
    	        		// Asks the media scanner to index the new file so gallery apps and the
    	        		// MediaStore lookup can find it.
    	        		Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalFileUri);
    	        		sendBroadcast(broadcastIntent);
    	        	} catch (IOException ioex) {
    	        		ioex.printStackTrace();
    	        		destinationFile.delete();
    	        	}
    	        }
    	        
    	        return finalFileUri;
    		}
    	}
    	
    	return null;
    }
    
    private static Uri findOrInsertMediaUri(Context context, File destinationFile) {
    	// select the media uri
		String imagePath = destinationFile.getAbsolutePath();
		Uri imageUri = null;
		
		// Find the image in the Gallery image database.
		String[] projection = { MediaStore.Images.Media._ID };
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[]{ imagePath };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		
		if(cursor != null && cursor.moveToFirst()) {
		    // Image is registered in the database,
		    // we need get the id from the database.
		    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    // Now we have the URI and can add parameters.
		    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (destinationFile.exists()) {
		    // Media is not in the MediaStore, so register the image.
		    ContentValues values = new ContentValues();
		    values.put(MediaStore.MediaColumns.DATA, imagePath);
		    imageUri = context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if(cursor != null) {
			// Closed after both branches so the cursor is released whether or not a row was found.
			cursor.close();
		}
		
		return imageUri;
    }
    
    private static String buildUniqueFileUrl(final String directoryName, final String filename, final String extension) {
        // build the file name
        String actualFilename = filename + extension;
        
        // ensures that this file doesn't exist
        File f = new File(directoryName, actualFilename);
        int i=0;
        while(f.exists()) {
            i++;
            actualFilename = filename + i + extension;
            f = new File(directoryName, actualFilename);
        }
        return "file://" + directoryName + File.separator + actualFilename;
    }
    
    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the current page and the page to its right get the current caption
		// state so the incoming page already matches; an out-of-range position + 1 is ignored by
		// updateFragment.
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		pager.activeView = null;
		// Reapplies the caption state to the newly selected page without the immediate flag.
		updateFragment(position, captionsShown, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

    /**
     * Goes through the adapter's instantiateItem to reach the page fragment, which also refreshes
     * that position's entry in fragmentRefs. Positions outside 0..count-1 do nothing.
     */
    private void updateFragment(int position, boolean showCaptions, boolean immediate) {
    	int count = pagerAdapter.getCount();
    	
		if(position >= 0 && position < count) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if(fragment != null) {
				fragment.setCaptionsVisible(showCaptions, immediate);
			}
		}
	}
	
    /**
     * Copies all bytes in 8192-byte chunks until read returns -1. Any IOException, whether from
     * reading, writing or either close, is logged and rethrown so the caller can delete the
     * partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
    	InputStream in = null;
        OutputStream out = null;
    	try {
    	    final int bufferSize = 8192; 
    	    byte[] buffer = new byte[bufferSize];
    	    in = new BufferedInputStream(source.createInputStream());
    	    out = new BufferedOutputStream(new FileOutputStream(destination));
    	    int count;
    	    while((count = in.read(buffer))!=-1) {
    	        out.write(buffer, 0, count);
    	    }
    	} catch(IOException ioex) {
    		ioex.printStackTrace(); 
    		throw ioex;
    	} finally {
            if(in!=null){
            	try {
            		in.close();
	            } catch(IOException ioex) {
				    ioex.printStackTrace(); 
				    throw ioex;
				}
            }
            if(out!=null){
            	try {
            		out.close();
    			} catch(IOException ioex) {
    			    ioex.printStackTrace(); 
    			    throw ioex;
    			}
            }
        }
    }
	
	/**
	 * Both buttons use the same listener, which must tell OK from Cancel through the which
	 * argument.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	builder.setMessage(message);
    	builder.setPositiveButton(android.R.string.ok, listener);
    	builder.setNegativeButton(android.R.string.cancel, listener);

    	builder.create().show();
    }
	
	/**
	 * Builds an ACTION_SEND intent for the asset at index, or returns null when sharing is off,
	 * the index has no asset, or any step of the copy throws. The asset is first copied into the
	 * app's files directory because receiving apps cannot read this app's assets directly.
	 */
	private Intent createShareIntent(int index) {
		Intent picMessage = null;
		
		if(shareEnabled) {
			picMessage = new Intent(Intent.ACTION_SEND);  
			picMessage.setType("image/*");
			
			// select the asset path for the specified index
			String assetPath = getAssetPath(index);
			
			// if there is an asset, copy and share it
			if(assetPath != "") {
				// build the file name
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
			    // The name is the current time in milliseconds plus the asset's extension, so
			    // asset "p1.jpg" becomes a file such as "1234.jpg"; two shares in the same
			    // millisecond would write the same file.
			    String fname = System.currentTimeMillis() + extension;
	
				// select the directory to store the file
				File file = new File(getFilesDir(), fname);
				
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				try {
					inputStream = getAssets().open(assetPath);
		
					int length = 1024;
					byte[] buffer = new byte[length];
			
					fileOutputStream = new FileOutputStream(file);
					int bufferLength = 0;
					// The loop ends when read returns 0 or -1.
					while((bufferLength = inputStream.read(buffer, 0, length)) > 0) {
						fileOutputStream.write(buffer, 0, bufferLength);
					}
			
					fileOutputStream.close();
					inputStream.close();
			
					// The authority is the package name plus ".provider" and must match a
					// FileProvider declared with that authority, or getUriForFile throws and the
					// share is dropped.
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
	
					// The read grant lets whichever app the user picks open the content Uri.
					picMessage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					picMessage.putExtra(Intent.EXTRA_STREAM, uri);
				} catch(Exception ex) {
					// Streams left open by a failure mid-copy are closed here.
					picMessage = null;
					try {
						if(inputStream != null) {
							inputStream.close();
						}
						if(fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch(IOException closeEx) {
					}
				}
			} else {
				picMessage = null;
			}
		}
		
		return picMessage;
	}
	
	/**
	 * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
	 * null chooser, so callers must check before starting it.
	 */
	private Intent createShareChooser(int index) {
		Intent shareChooser = null;
		if(shareEnabled) {
			Intent picMessage = createShareIntent(index);
			if(picMessage != null) {
				shareChooser = Intent.createChooser(picMessage, getString(R.string.share_using));
			}
		}
		return shareChooser;
	}
	
	/**
	 * Maps a page index to its asset path, returning "" for an index outside the file list or an
	 * empty entry. For example, entry "p1.jpg" at index 0 becomes
	 * "Photogallery_1606746372_0bbcd66b76/gallery_0/p1.jpg".
	 */
	private String getAssetPath(int index) {
    	String assetPath = "";
		String[] photo_files = getResources().getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_files);	    	
		if(index >= 0 && index < photo_files.length) {
			if(!"".equals(photo_files[index])) {
				assetPath = "Photogallery_1606746372_0bbcd66b76/gallery_0/" + photo_files[index];
			}
		}
		return assetPath;
    }
    
    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
		private WallpaperChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Wallpaper changes made elsewhere arrive here too but are ignored unless this
			// activity set the flag.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
    
    /**
     * On Gingerbread or later, or whenever WallpaperUtils reports support, the request goes
     * through setAsImage and the system chooser. Otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void applyWallpaper(int index) {
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isWallpaperSupported()) {
				setAsImage(index);
			} else {
				String assetPath = getAssetPath(index);
				if(assetPath != "") {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows finds it and shows the success toast.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException ioex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    }
    
    
    /**
     * Saves the asset as a wallpaper copy, resolves its MediaStore Uri and starts an
     * ACTION_ATTACH_DATA chooser so the user can pick a wallpaper or other "set as" target. It
     * returns early when wallpapers are disabled or the index has no asset.
     */
    private void setAsImage(int index) {
    	// useless if wallpaper not enabled
		if(!wallpaperEnabled) {
			return;
		}
		
		// select the asset path
		String assetPath = getAssetPath(index);
		
		// check if there is an asset
		if(assetPath == "") {
			return;
		}
		
		// save to pictures folder
		Uri imageUri = saveToPictures(index, wallpaperEnabled);
		
    	Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
    	
    	if(mediaUri != null) {
    		Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
    		setAsIntent.setDataAndType(mediaUri, "image/*");
    		// The "mimeType" extra repeats the type for receivers that read it from extras rather
    		// than from the intent's type.
    		setAsIntent.putExtra("mimeType", "image/*");
    		// Grants read and write access on the MediaStore Uri to the chosen target.
    		setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    		
    		Intent intent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
    		
    		// Needed because the chooser is started with a flag that puts it in a new task.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		
    		try {
    			startActivity(intent);
    		} catch(ActivityNotFoundException ex) {
    			// When no activity handles the chooser, this first tries the system wallpaper
    			// chooser and only then applies the asset directly, with the same pending-flag
    			// handling as applyWallpaper.
    			if(WallpaperUtils.canOpenWallpaperChooser()) {
    				WallpaperUtils.openWallpaperChooser(this);
    			} else {
    				try {
    					if(assetPath == "") {
    						return;
    					}

    					try {
    						wallpaperPending = true;
    						InputStream inputStream = getResources().getAssets().open(assetPath);
    						try {
    							WallpaperManager.getInstance(this).setStream(inputStream);
    						} finally {
    							inputStream.close();
    						}
    					} catch (IOException ioex) {
    						wallpaperPending = false;
    						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    					}
    				} catch(NullPointerException npex) {
    				}
    			}
    		}
    	}
	}

    /**
     * Ensures write-storage permission before a wallpaper action. If it is already granted, the
     * wallpaper is applied to the current page at once. If the user denied it before, an
     * explanation dialog requests it only on OK; otherwise it is requested directly. The answer
     * arrives in onRequestPermissionsResult under request code 2.
     */
    private void requestStoragePermission() {
    	// store request code
    	permissionRequestCode = 2;
    	
    	// check current permission state
    	int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    	
    	if(writePermission != PackageManager.PERMISSION_GRANTED) {
	    	// check if permission previously denied
	    	if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    		showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
	        		@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				if(which == DialogInterface.BUTTON_POSITIVE) {
	    					ActivityCompat.requestPermissions(Photogallery_1606746372_0bbcd66b76_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	    				}
	    			}
	            });
	    	} else {
	    		// make the request for app permission
	    		ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	    	}
    	} else {
    		// pending actions
	    	applyWallpaper(pager.getCurrentItem());
    	}
    }
    
    /**
     * Holds the request code that the rationale dialog's listener passes to requestPermissions.
     */
    private int permissionRequestCode;
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 matches requestStoragePermission; only the first result is checked because
        // exactly one permission is requested there. A denial does nothing.
        switch(requestCode) {
        	case 2:
                // check if the request was granted
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                	// pending actions
            	    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupToolbar();

		if(savedInstanceState != null) {
			// Defaults to shown when the bundle lacks the key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}

		photoInfoLoader = PhotoInfoLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels; at a density of 2.0 this gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if(useExtraIndex) {
			Bundle extras = getIntent().getExtras();
			int newPos = -1;
	        if(extras != null) {
	        	newPos = extras.getInt("index_position", -1);
	        }
			
	        if(newPos != -1) {
	        	// Jumps without animation; the default of -1 leaves the pager on page 0.
	        	pager.setCurrentItem(newPos, false);
	        }
		}
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the caption flag again before super restores view and fragment state, keeping it
        // in step with the saved bundle.
        if(savedInstanceState != null) {
        	captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);  
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        if(outState != null) {
        	outState.putBoolean("CaptionState", captionsShown);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with registerReceiver in onCreate; leaving it registered would leak this activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
        	if (!captionsEnabled) {
	            menu.removeItem(R.id.captions);
	        }
	        if (!wallpaperEnabled) {
	            menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        
        if (shareEnabled) {
            MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int currentIndex = pager.getCurrentItem();
        
        if(currentIndex != -1) {
	        switch (item.getGroupId()) {
	            case 1:
	            	if(wallpaperEnabled) {
	            		// Wallpaper work starts only after the storage permission check.
	            		requestStoragePermission();
	            	}
	                break;
	
	            case 2:
	                break;
	
	            case 3:
	            	if(shareEnabled) {
		            	Intent shareChooser = createShareChooser(currentIndex);
		            	if(shareChooser != null) {
		            		startActivity(shareChooser);
		            	}
	            	}
	                break;
	
	            default:
	                handled = super.onContextItemSelected(item);
	        }
        } else {
        	handled = super.onContextItemSelected(item);
        }

        return handled;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.share:
        	  Intent shareChooser = createShareChooser(pager.getCurrentItem());
        	  if(shareChooser != null) {
        		  startActivity(shareChooser);
        	  }
              return true;
          case R.id.captions:
        	  captionsShown = !captionsShown;
        	  int currentIndex = pager.getCurrentItem();
        	  updateFragment(currentIndex, captionsShown, true);
        	  for(int i = 0; i < pagerAdapter.getCount(); i++) {
        		  Fragment pageFragment = null;
        		  WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
        		  if(fragmentRef != null) {
        			  pageFragment = fragmentRef.get();
        		  }
        		  PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
        		  if(i != currentIndex && fragment != null) {
        			  fragment.setCaptionsVisible(captionsShown, false);
        		  }
        	  }
              return true;
           case R.id.set_as_wallpaper:
        	   // The actual wallpaper work runs either from requestStoragePermission or later from
        	   // onRequestPermissionsResult.
        	   requestStoragePermission();
               return true;
           default:
               return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public void onBackPressed() {
		 super.onBackPressed();
	}

	/**
	 * Besides the usual state-saving paging, it keeps fragmentRefs, a map from position to a weak
	 * reference of the newest fragment, so the activity can reach live pages without keeping them
	 * in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    	public PhotoPagerAdapter(FragmentManager fm) {
    		super(fm);
    	}

    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		Object fragment = super.instantiateItem(container, position);
    		if(fragment != null) {
    			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
    			if(fragmentRef != null) {
					// The old reference is cleared before it is replaced, so a stale fragment for
					// this position can no longer be reached through the map.
					fragmentRef.clear();
    			}
				fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) fragment));
    		}
    		return fragment;
        }
    	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The key stays in the map, but the cleared reference makes get return null, which the
			// captions loop skips.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if(fragmentRef != null) {
				fragmentRef.clear();
			}
		}

		@Override
		public int getCount() {
			// The page count equals the length of the file list, read fresh on each call.
			return getResources().getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			// Creates the page for a position from the same index in the files, titles and
			// captions arrays, so the titles and captions arrays must be at least as long as the
			// files array. New pages start with the current captionsShown value.
			Fragment pageFragment = null;
			Resources resources = getResources();
			
			if(resources != null) {
				String[] filenames_array = resources.getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_files);
		    	String[] titles_array = resources.getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_titles);
		    	String[] captions_array = resources.getStringArray(R.array.Photogallery_1606746372_0bbcd66b76_photo_captions);

				if(filenames_array != null && titles_array != null && captions_array != null) {
			        pageFragment = PhotoViewerFragment.newInstance("Photogallery_1606746372_0bbcd66b76/gallery_0/" + filenames_array[position], titles_array[position],
			        		captions_array[position], captionsShown, photoInfoLoader);
				}
			}

			return pageFragment;
		}
    }
}
