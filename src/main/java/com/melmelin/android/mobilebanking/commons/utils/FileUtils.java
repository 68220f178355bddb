package com.melmelin.android.mobilebanking.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.melmelin.android.mobilebanking.commons.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Enregistrement d'un fichier dans un dossier public
	 * 
	 * @param fileName
	 *            nom du fichier
	 * @param data
	 *            données brutes à écrire
	 * @param folder
	 *            sous-dossier parmi ceux listés par
	 *            Environment.getExternalStoragePublicDirectory()
	 * @param overwrite
	 *            autoriser l'écrasement d'un fichier existant ou renommer les
	 *            nouveaux fichiers
	 * @return le chemin complet si enregistré ou null si problème
	 */
	public static String saveToPublicDirectory(String fileName, byte[] data, String folder, boolean overwrite) {

		// Returns null when external storage is not mounted or writing fails. The result of
		// mkdirs() is not checked, so a folder that cannot be created shows up as a write failure.
		String publicDirectory = null;

		// vérifie que le stockage externe est bien présent et monté
		if (isExternalStorageMounted()) {
			// crée le dossier s'il n'existe pas
			File publicDirectoryFolder = Environment
					.getExternalStoragePublicDirectory(folder);
			if (!publicDirectoryFolder.exists()) {
				publicDirectoryFolder.mkdirs();
			}

			// construction du nom
			File pdfFile = new File(
					Environment.getExternalStoragePublicDirectory(folder),
					fileName);

			// si non écrasement : cherche un nom libre
			if (!overwrite) {
				// Example: with report.pdf and report(1).pdf present, the file becomes
				// report(2).pdf.
				pdfFile = findAvailableFile(pdfFile, folder);
			}

			// écrit le fichier
			publicDirectory = writeFile(pdfFile, data);
		}
		return publicDirectory;
	}

	/**
	 * Lecture du contenu d'un fichier
	 * 
	 * @return le contenu du fichier ou null si problème
	 */
	public static byte[] readFileBytes(File pdfFile) {
		// The buffer is sized from File.length(). A file that cannot be opened or read gives null.
		byte[] data = null;

		try {
			FileInputStream fis = new FileInputStream(pdfFile);
			try {
				data = new byte[(int) pdfFile.length()];
				fis.read(data);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			Logger.logThrowable("mobilebanking", "Error reading "
					+ pdfFile, e);
			data = null;
		}

		return data;
	}

	/**
	 * écriture effective sur support externe.
	 * 
	 * @return le chemin du fichier ou null si problème
	 */
	private static String writeFile(File pdfFile, byte[] data) {
		try {
			// FileOutputStream truncates an existing file of the same name.
			FileOutputStream os = new FileOutputStream(pdfFile);
			try {
				os.write(data);
				os.flush();
			} finally {
				os.close();
			}
		} catch (IOException e) {
			Logger.logThrowable("mobilebanking", "Error writing " + pdfFile, e);
			pdfFile = null;
		}
		return pdfFile != null ? pdfFile.getPath() : null;
	}

	/**
	 * Trouve un nom de fichier non utilisé en ajoutant un index devant
	 * l'extension.
	 */
	private static File findAvailableFile(File file, String publicDirectory) {
		int i = 1;
		String fileName = file.getName();
		// The check is pos > 0, so a name starting with a dot, such as ".nomedia", or one with no
		// dot gets the index at the end: ".nomedia(1)".
		int pos = fileName.lastIndexOf('.');
		String name = null, ext = null;
		if (pos > 0) {
			name = fileName.substring(0, pos);
			ext = fileName.substring(pos);
		}
		// Each try builds from the original name, so indexes do not pile up: report(2).pdf follows
		// report(1).pdf, not report(1)(2).pdf.
		while (file.exists()) {
			StringBuilder bFileName;
			if (name != null && ext != null) {
				bFileName = new StringBuilder(name);
				bFileName.append("(");
				bFileName.append(i);
				bFileName.append(")");
				bFileName.append(ext);
			} else {
				bFileName = new StringBuilder(fileName);
				bFileName.append("(");
				bFileName.append(i);
				bFileName.append(")");
			}
			file = new File(
					Environment.getExternalStoragePublicDirectory(publicDirectory),
					bFileName.toString());
			i++;
		}
		return file;
	}

	/**
	 * Vérifie si le stockage externe est monté.
	 * 
	 * Il est possible que, alors que le stockage externe est déclaré, qu'il ne
	 * soit pas monté lorsque :
	 * <ul>
	 * <li>Le téléphone est branché en USB et utilisé comme un disque dur
	 * externe (MTP)</li>
	 * <li>Le stockage a été retiré physiquement</li>
	 * </ul>
	 * 
	 * @return <code>true</code> si monté, <code>false</code> autrement
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Copie le contenu désigné par l'intent dans le cache de l'application.
	 *
	 * @return le chemin du fichier copié, ou "fichier non trouvé" si la copie
	 *         n'a pas abouti
	 */
	public static String copyUriToCache(Intent data, Context ctx) {
		Cursor returnCursor =
				ctx.getContentResolver().query(data.getData(), null, null, null, null);
		
		if (returnCursor == null)
			return "fichier non trouvé";

		String result = "fichier non trouvé";
		String filename = null;
		try {
			if (!returnCursor.moveToFirst())
				return result;
			// Without a DISPLAY_NAME column, the copy is named "fichier non trouvé".
			int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			if (nameIndex >= 0)
				filename = returnCursor.getString(nameIndex);
			else
				filename = "fichier non trouvé";
		} finally {
			returnCursor.close();
		}

		try {
			InputStream inputStream = ctx.getContentResolver().openInputStream(data.getData());
			try {
				// seul le nom est gardé pour rester dans le dossier de cache
				File file = new File(ctx.getCacheDir(), new File(filename).getName());
				// A cache file with the same name is overwritten.
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					byte[] buffers = new byte[4096];
					int read = 0;
					// A null stream leaves an empty file, and its path is still returned.
					if (inputStream != null)
						while ((read = inputStream.read(buffers)) != -1)
							outputStream.write(buffers, 0, read);

					outputStream.flush();
				} finally {
					outputStream.close();
				}
				result = file.getAbsolutePath();
			} finally {
				if (inputStream != null)
					inputStream.close();
			}
		} catch (Exception e) {
			// le résultat garde sa dernière valeur
		}

		return result;
	}

	/**
	 * The file path behind a content URI (its MediaStore DATA column), or null when the provider
	 * gives none.
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}

	public static void clearCache(Context context){
		// Deletes the cache directory itself, not only its contents. Errors are printed and
		// ignored.
		try {
			File dir = context.getCacheDir();
			deleteRecursively(dir);
		} catch (Exception e) { e.printStackTrace();}
	}

	/**
	 * Recursively delete {@code path} and everything in it.
	 */
	public static boolean deleteRecursively(File path) {
		// Stops at the first child that cannot be deleted and returns false, leaving the rest in
		// place. Also returns false for null, or for a path that is neither a directory nor a
		// file.
		if (path != null && path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(path, children[i]));
				if (!success) {
					return false;
				}
			}
			return path.delete();
		}else if (path != null && path.isFile()) {
			return path.delete();
		}
		return false;
	}
}
