/*
 * Downloads a sticker pack archive, checks it and unpacks it into its own folder under a
 * "grafolio/stickers2" directory, or removes the sticker folders when asked. The authority of the
 * intent's data URI is the pack id, and every file and folder path is built from that id and the
 * path prefix returned by R$layout.g. A download runs in a fixed order: delete the old pack
 * folder, write the response to "<id>.zip", hash the file and compare the hex digest with a
 * checksum query parameter, then unzip only on a match. Either way, an intent with
 * ACTION_UNPACKING_DONE is passed to the LocalBroadcastManager instance before the work ends,
 * except when the archive file is missing after the download.
 */
package com.navercorp.android.grafolio.sticker;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.linecorp.linesdk.R$layout;
import com.navercorp.android.grafolio.tools.GFLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GFStickerPackManageService extends IntentService {
	public final static String TAG = GFStickerPackManageService.class.getSimpleName();
	public final static char[] HEX_DIGITS = {};

	public static String toHexString(byte[] b) {
		// Each byte becomes two characters, so the buffer is twice the input length.
		char[] buf = new char[b.length << 1];
		for (int i = 0, j = 0, k; i < b.length; i++) {
			k = b[i];
			// For byte 0xA7, k sign-extends to -89; (k >>> 4) & 0x0F gives index 10 and k & 0x0F
			// gives index 7, so the mask keeps only the low nibble despite the sign.
			buf[j++] = HEX_DIGITS[(k >>> 4) & 0x0F];
			buf[j++] = HEX_DIGITS[k & 0x0F];
		}
		return new String(buf);
	}
	
	public GFStickerPackManageService() {
		super("com.navercorp.android.grafolio.sticker.GFStickerPackManageService");
	}
	
	private static boolean isInsideDirectory(File p_Directory, File p_File) throws IOException {
		// Canonical paths resolve ".." and symbolic links, so an entry named "../x" under
		// ".../stickers2/p" becomes ".../stickers2/x" and fails the test.
		String __base = p_Directory.getCanonicalPath();
		String __target = p_File.getCanonicalPath();
		// Appending the separator stops a sibling such as ".../p2" from passing as inside ".../p".
		return __target.equals(__base) || __target.startsWith(__base + File.separator);
	}
	
	public final void deleteRecursively(File p_File) {
		// Children are removed first because File.delete does not remove a directory that still
		// has contents.
		if (p_File.isDirectory()) {
			for (File child : p_File.listFiles())
				deleteRecursively(child);
		}
		p_File.delete();
	}
	
	@Override
	public void onHandleIntent(Intent p_Intent) {
        // A missing data URI or authority ends handling with nothing done and no done intent.
        if(p_Intent.getData() == null) return;
        if(p_Intent.getData().getAuthority() == null) return;        
        String __pack_id = p_Intent.getData().getAuthority();        
		
		if (HandleIntent.INTENT_DOWNLOAD.equals(p_Intent.getAction())) {
			// The "url" query parameter gives the archive location.
			String __download_url = p_Intent.getData().getQueryParameter(HandleIntent.URL);
			String __checksum_fromapi = p_Intent.getData().getQueryParameter("");
			//delete previous unpacked folder
            File __previous_sticker_path = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2/" + __pack_id + "/");
            // The old folder must go first, because the unpack step further down only runs when
            // the pack folder does not exist.
            if (__previous_sticker_path.exists()) {
                deleteRecursively(__previous_sticker_path);
            }
            GFLogger.debug(TAG, false, "download start");
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(__download_url);

			HttpResponse response = null;
			InputStream input = null;
			FileOutputStream output = null;
			BufferedInputStream bis = null;
			try {
				response = httpclient.execute(httpget);
				// BufferedHttpEntity reads the whole response body into memory before any of it is
				// written out.
				HttpEntity entity = new BufferedHttpEntity(response.getEntity());
				input = entity.getContent();
				
				File __dwn = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2/");
				__dwn.mkdirs();
				File __output_file = new File(__dwn, __pack_id + ".zip");
                // An archive left over for the same pack id is removed before the new one is
                // written.
                if(__output_file.exists()) __output_file.delete();
				output = new FileOutputStream(__output_file);
				
				// The response is copied 6 KB at a time until read returns no more bytes.
				byte data[] = new byte[6 * 1024];
				int count;
				bis = new BufferedInputStream(input);
				while ((count = bis.read(data)) > 0) {
					output.write(data, 0, count);
				}
				output.flush();
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} finally {
				// Each stream is closed in its own try block so a failure closing one still lets
				// the others close.
				if (output != null) {
					try {
						output.close();
					} catch (Exception e) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
					}
				}				
				if (bis != null) {
					try {
						bis.close();
					} catch (Exception e) {
					}
				}
	        }
			// Stays false when the archive is missing, which ends handling without unpacking.
			boolean __hash_is_same = false;
			GFLogger.debug(TAG, false, "file output done.");
			//check hash of the downloaded file
			FileInputStream in = null;
			File __to_check = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2/" + __pack_id + ".zip");
	        if(__to_check.exists()) {
                String checksum = "";
                try {
                    in = new FileInputStream(__to_check);
                    byte[] buffer = new byte[1024];
                    MessageDigest digest = MessageDigest.getInstance("");
                    int nread = 0;
                    while ((nread = in.read(buffer)) != -1) {
                        // Only positive counts feed the digest; -1 marks end of file.
                        if (nread > 0) {
                            digest.update(buffer, 0, nread);
                        }
                    }
                    checksum = toHexString(digest.digest());
                } catch (NoSuchAlgorithmException e) {
                } catch (IOException e) {

                } finally {
                    try {
                        // When opening the file failed, in is null and the catch absorbs the
                        // resulting exception.
                        in.close();
                    } catch (Exception e) {
                    }
                }
                GFLogger.debug(TAG, false, String.format("", __pack_id, checksum));
                // Both values must be non-blank, so a blank checksum from the intent counts as a
                // mismatch and the pack is never unpacked.
                if(StringUtils.isBlank(checksum) == false && StringUtils.isBlank(__checksum_fromapi) == false) {
                    GFLogger.debug("GFStickerPackManageService", false, "checksum : " + checksum);
                    GFLogger.debug("GFStickerPackManageService", false, "checksumFromAPI : " + __checksum_fromapi);
                    __hash_is_same = checksum.equals(__checksum_fromapi);
                }else {
                    __hash_is_same = false;
                }
            }

			// On a mismatch the same done intent is handed over as on success, and handling
			// returns before unzipping.
			if(__hash_is_same == false){
				Intent _e = new Intent(ACTION_UNPACKING_DONE);
				LocalBroadcastManager.getInstance(getApplicationContext()).c(_e);
				return;
			}
			
			//unpack downloaded zip file into the pack's folder
			GFLogger.debug(TAG, false, "");
			File fileInStorage = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2/" + __pack_id +".zip");
			File directory = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2/" + __pack_id +"/");
			ZipInputStream zipInput = null;
			if (fileInStorage.exists()) {
		        // If the pack folder already exists, unzipping is skipped and the code goes
		        // straight to deleting the archive and handing over the done intent.
		        if(!directory.exists()) // if the file directory not present 
		         {
					FileOutputStream fos;
					ZipEntry entry;
					try {
						if(directory.isDirectory() == false) directory.mkdirs();
						zipInput = new ZipInputStream(new FileInputStream(fileInStorage));
						while ((entry = zipInput.getNextEntry()) != null) {
							String inFilename = directory + "/" + entry.getName();
							// Entries whose resolved path leaves the pack folder are skipped
							// rather than written.
							if (!isInsideDirectory(directory, new File(inFilename))) {
								continue;
							}
							if (entry.isDirectory()) {
								//if the entry is a directory, make the directory
								File dir = new File(inFilename);
								if(dir.isDirectory() == false) dir.mkdirs();
								continue;
							}
							// For each entry, extract it into a file
							File parentDir = new File(inFilename).getParentFile();
							// Parent folders are created here because an archive may list a file
							// without an earlier directory entry for it.
							if(parentDir.isDirectory() == false) parentDir.mkdirs();
							// Passing false truncates any existing file instead of appending to
							// it.
							fos = new FileOutputStream(inFilename, false);
							// Create a buffer for reading the files
							byte[] buf = new byte[1024];
							int len;
							try {
								while ((len = zipInput.read(buf)) > 0) {
									fos.write(buf, 0, len);
								}
								zipInput.closeEntry();
							} finally {
								// Each entry's output stream is closed even when copying that
								// entry fails.
								fos.close();
							}
						}
					}catch(Exception e) {
						// Any exception stops extraction of the remaining entries; files already
						// written stay in place.
						GFLogger.error(TAG, "Unzip exception", e);
					}finally {
						if(zipInput != null) {
							try{zipInput.closeEntry();}catch(Exception e) {}
						}						
						try {
							if(zipInput != null) zipInput.close();
						}catch(Exception e) {}
					}					
		         }
			
				// The archive is deleted whether or not unzipping succeeded.
				fileInStorage.delete();
				
				GFLogger.debug(TAG, false, "send broadcast done message");
				
				Intent _e = new Intent(ACTION_UNPACKING_DONE);
				LocalBroadcastManager.getInstance(getApplicationContext()).c(_e);
			}
		}else if(HandleIntent.INTENT_DELETE.equals(p_Intent.getAction())) {
			// Deletes the whole stickers2 tree, every pack in it, not just the one named by the
			// pack id.
			File __unpacked_sticker_folder = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers2//");
			if(__unpacked_sticker_folder.exists()) {
                deleteRecursively(__unpacked_sticker_folder);
            }
            // A "grafolio/stickers" folder under the same prefix is removed as well.
            File old_imgs = new File(R$layout.g(getApplicationContext()) + "/grafolio/stickers//");
            if(old_imgs.exists()) {
                deleteRecursively(old_imgs);
            }
		}
	}
	
	/**
	 * Action of the intent handed over after both a checksum mismatch and a finished unpack.
	 */
	public final static String ACTION_UNPACKING_DONE = "com.nhn.android.blog.comment.ACTION_UNPACKING_DONE";
	
	/**
	 * Action names the service compares against, plus the query key that carries the download
	 * address.
	 */
	public final static class HandleIntent{
		public final static String INTENT_DOWNLOAD = "com.nhn.android.blog.comment.INTENT_DOWNLOAD";
		public final static String INTENT_DELETE = "com.nhn.android.blog.comment.INTENT_DELETE";
		public final static String URL = "url";
	}
}
