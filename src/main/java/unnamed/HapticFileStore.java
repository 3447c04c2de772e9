/*
 * Manages haptic cache files in the app's private files directory, naming each one by an MD5 hash
 * of a source path tagged with the creating thread's id. A stream can be opened fresh or filled
 * from an input stream. getCacheFile gives the File that MemoryMappedHapticReader opens, and
 * deleteCacheFiles removes only the files that carry this store's thread id. closeQuietly is the
 * shared close helper for readers and writers.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class HapticFileStore {

	private int threadId = 0;

	Context context;

	public HapticFileStore(Context context) {
		this.context = context;
		// Captured once at construction. The id ends every cache name, so stores made on different
		// threads get different files for the same path.
		threadId = android.os.Process.myTid();
	}


	/**
	 * MODE_PRIVATE replaces any existing file of that name. Returns null if opening fails;
	 * otherwise the caller owns the stream and must close it.
	 */
	public BufferedOutputStream openOutputStream(String path){
		BufferedOutputStream result = null;
		try {
			FileOutputStream outputStream = context.openFileOutput(path, Context.MODE_PRIVATE);
			result = new BufferedOutputStream(outputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Copies in 1024-byte chunks for as long as available() reports bytes. Returns the still-open
	 * output wrapped for buffering, or null on failure. The input is closed in every case.
	 */
	public BufferedOutputStream copyStreamToFile(String path, BufferedInputStream stream){
		byte[] bytes = new byte[1024];
		BufferedOutputStream result = null;
		FileOutputStream outputStream = null;

		try {
			outputStream = context.openFileOutput(path, Context.MODE_PRIVATE);
			int available = stream.available();

			while (available > 0){
				int count = stream.read(bytes);
				outputStream.write(bytes, 0, count);
				available = stream.available();
			}

		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(outputStream);
			outputStream = null;
		} finally {
			closeQuietly(stream);
		}

		if (outputStream != null){
			result = new BufferedOutputStream(outputStream);
		}

		return result;
	}


	public String getFilesDirPath(){
		return context.getFilesDir().getAbsolutePath();

	}

	public void closeQuietly(Closeable closable){
		if (closable != null)
		try {
			closable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public File getCacheFile(String path) {
		// Example: thread id 1234 gives 32 hex digits followed by _1234dat.hapt; a null hash gives
		// nulldat.hapt through string concatenation.
		return new File(context.getFilesDir().getPath(), hashKey(path) + "dat.hapt");
	}
	public void deleteCacheFiles(){
		File dir = new File(getFilesDirPath());
		File[] app_files = dir.listFiles();
		if (app_files != null) {
			for (File file : app_files) {
				// The suffix match on an underscore, the id and dat.hapt limits deletion to files
				// named by a store on this thread.
				if (file.getName().endsWith("_" + threadId + "dat.hapt")) {
					file.delete();
				}
			}
		}
	}

	// Creates a unique name to store the file under
		// using the thread id so it should be unique between writers
	public  String hashKey(String key) {
		String hashString = null;
		MessageDigest md5digest;

		try {
			md5digest = MessageDigest.getInstance("MD5");
			md5digest.reset();
			md5digest.update(key.getBytes());
			byte[] digest = md5digest.digest();
			BigInteger bigInt = new BigInteger(1, digest);
			// Zero-padded to 32 lowercase hex digits, because BigInteger drops leading zeros, then
			// followed by an underscore and the thread id.
			hashString = String.format("%032x_%d", bigInt, threadId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashString;
	}
}
