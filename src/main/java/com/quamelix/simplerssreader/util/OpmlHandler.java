/*
 * Imports and exports the feed list as OPML on background threads and reports each outcome as a
 * Toast. Each public method starts a new Thread running one task and gives it a fresh
 * IncomingHandler. The task posts a Message to that handler, which shows the text on the thread
 * that created it. Export reads folders and their feeds from the content provider into a dom4j
 * tree and writes it to external storage. Import parses OPML from a file path or a content Uri and
 * inserts folders and feeds through the provider.
 */
package com.quamelix.simplerssreader.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.quamelix.simplerssreader.R;
import com.quamelix.simplerssreader.provider.RssContract;
import com.quamelix.simplerssreader.provider.RssUriHelper;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class OpmlHandler {

	/**
	 * FILE_DATE_FORMAT fills %s with day-month_hour:minute, so two exports in the same minute get
	 * the same file name and the later one overwrites the earlier.
	 */
	private static final String EXPORT_FILE_FMT = "RssReader_feeds_%s.opml";
	private static final String FILE_DATE_FORMAT = "dd-MM_HH:mm";

	/**
	 * Bundle key for the export message text; import results travel in arg1 instead.
	 */
	private static final String MSG_EXPORT_RES = "export_result";

	private final Context context;
	private final PrefsUtility prefsUtility;

	public OpmlHandler(@NonNull Context context,
					   @NonNull PrefsUtility prefsUtility) {
		this.context = context;
		this.prefsUtility = prefsUtility;
	}

	public void exportToOPML() {
		// IncomingHandler is built on the calling thread and binds to that thread's Looper. These
		// methods must therefore be called from a thread with a Looper, such as the main thread,
		// which is also where the Toast appears.
		Thread thread = new Thread(new ExportOPMLTask(context,
				new IncomingHandler(context), prefsUtility));
		thread.start();
	}

	public void importFromFile(String path) {
		Thread thread = new Thread(new FileImportTask(context,
				new IncomingHandler(context), path));
		thread.start();
	}

	public void importFromUri(@NonNull Uri uri) {
		Thread thread = new Thread(new UriImportTask(context,
				new IncomingHandler(context), uri));
		thread.start();
	}

	private static class IncomingHandler extends Handler {

		private static final int IMPORT_RESULT_FAIL = -1;
		private static final int IMPORT_RESULT_SUCCESS = 1;

		private final Context context;

		private IncomingHandler(@NonNull Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			String text;
			int importResult = msg.arg1;
			// Export messages leave arg1 at its default 0, so they reach the default branch and
			// read their text from the MSG_EXPORT_RES entry. The codes -1 and 1 map to fixed
			// import strings.
			switch (importResult) {
				case IMPORT_RESULT_FAIL:
					text = context.getString(R.string.import_error);
					break;

				case IMPORT_RESULT_SUCCESS:
					text = context.getString(R.string.opml_import_successful);
					break;

				default:
					text = msg.getData().getString(MSG_EXPORT_RES);
					break;
			}
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}


	private static class ExportOPMLTask implements Runnable {

		private final Context context;
		private final Handler handler;
		private final PrefsUtility prefsUtility;

		private ExportOPMLTask(@NonNull Context context,
							   @NonNull Handler handler,
							   @NonNull PrefsUtility prefsUtility) {
			this.context = context;
			this.handler = handler;
			this.prefsUtility = prefsUtility;
		}

		@Override
		public void run() {
			ContentResolver contentResolver = context.getContentResolver();
			Cursor groups = contentResolver.query(RssUriHelper.URI_FOLDERS,
					RssContract.Feeds.PROJECTION_GROUPS, null, null, null);
			if (groups == null) {
				return;
			}
			// When the folder query returns no rows, the export error is reported and no file is
			// written.
			if (groups.getCount() == 0) {
				sendMessage(context.getString(R.string.export_error));
				groups.close();
				return;
			}

			Document doc = new DOMDocument();
			Element opmlElt = new DOMElement("opml");
			opmlElt.addAttribute("version", "1.0");
			Element headElt = new DOMElement("head");
			Element titleElt = new DOMElement("title");
			Element dateCreatedElt = new DOMElement("dateCreated");
			titleElt.addEntity("title", "RSS Reader export");
			headElt.add(titleElt);
			// The creation date uses the user's full date format from preferences, while the file
			// name uses the fixed FILE_DATE_FORMAT.
			dateCreatedElt
					.addEntity("dateCreated", new SimpleDateFormat(prefsUtility.getFullDateFormat(), Locale.getDefault())
							.format(new Date()));
			headElt.add(dateCreatedElt);

			Element bodyElt = new DOMElement("body");
			while (groups.moveToNext()) {
				long groupId = groups.getLong(groups.getColumnIndex("_id"));
				String groupName = groups.getString(groups.getColumnIndex("title"));
				// A row with resolved_flag 1 is exported as an outline that wraps its feeds; the
				// feeds of any other row go straight into body. Example: a folder News with two
				// feeds gives body > outline News > two rss outlines.
				boolean isFolder = groups.getInt(groups.getColumnIndex("resolved_flag")) == 1;
				if (isFolder) {
					Element groupElt = new DOMElement("outline");
					groupElt.addAttribute("text", groupName);
					groupElt.addAttribute("title", groupName);
					addChildren(contentResolver, groupElt, groupId);
					bodyElt.add(groupElt);
				} else {
					addChildren(contentResolver, bodyElt, groupId);
				}
			}
			groups.close();

			opmlElt.add(headElt);
			opmlElt.add(bodyElt);
			doc.setRootElement(opmlElt);
			doc.setXMLEncoding("UTF-8");

			String currentDate = new SimpleDateFormat(FILE_DATE_FORMAT, Locale.getDefault()).format(new Date());
			String fileName = String.format(EXPORT_FILE_FMT, currentDate);

			File file = new File(Environment.getExternalStorageDirectory(), fileName);

			// try-with-resources closes the writer, flushing its buffer, even when write throws.
			// An IOException reports the export error and returns before the success message is
			// sent.
			try (Writer output = new BufferedWriter(new FileWriter(file))) {
				doc.write(output);
			} catch (IOException e) {
				sendMessage(context.getString(R.string.export_error));
				return;
			}
			sendMessage(context.getString(R.string.export_success) + " " + file.getAbsolutePath());
		}

		/**
		 * Appends one rss outline per feed in folder groupId. A null cursor adds nothing.
		 */
		private void addChildren(ContentResolver cr, Element group, long groupId) {
			Cursor feeds = cr.query(RssUriHelper.getFeedsInFolderUri(groupId),
					RssContract.Feeds.PROJECTION_TITLE_AND_URL, null, null, null);
			if (feeds == null) {
				return;
			}
			while (feeds.moveToNext()) {
				// Each feed becomes an rss outline with text and title set to the feed title and
				// xmlUrl set to its url, which are the attributes saveFeed reads back on import.
				String feedLink = feeds.getString(feeds.getColumnIndex("url"));
				String feedTitle = feeds.getString(feeds.getColumnIndex("title"));

				Element element = new DOMElement("outline");
				element.addAttribute("text", feedTitle);
				element.addAttribute("title", feedTitle);
				element.addAttribute("type", "rss");
				element.addAttribute("xmlUrl", feedLink);
				group.add(element);
			}
			feeds.close();
		}

		/**
		 * The message goes through the handler owned by the starting thread, so the Toast never
		 * runs on this worker thread.
		 */
		private void sendMessage(String msgText) {
			Bundle resBundle = new Bundle();
			resBundle.putString(MSG_EXPORT_RES, msgText);
			Message message = new Message();
			message.setData(resBundle);
			handler.sendMessage(message);
		}
	}

	private static abstract class BaseImportOPMLTask implements Runnable {
		private final Context context;
		private final Handler handler;

		private BaseImportOPMLTask(@NonNull Context context,
								   @NonNull Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		/**
		 * A parse failure, a root not named opml or a missing body each sends IMPORT_RESULT_FAIL
		 * before anything is inserted; only after all three checks pass does any write happen.
		 */
		void loadFromInputStream(InputStream inputStream) {
			SAXReader reader = new SAXReader();
			// external entities are never loaded
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document;
			try {
				document = reader.read(inputStream);
			} catch (DocumentException e) {
				sendMessage(IncomingHandler.IMPORT_RESULT_FAIL);
				return;
			}
			Element opmlElt = document.getRootElement();
			if (!"opml".equals(opmlElt.getName())) {
				sendMessage(IncomingHandler.IMPORT_RESULT_FAIL);
				return;
			}
			Element bodyElt = opmlElt.element("body");
			if (bodyElt == null) {
				sendMessage(IncomingHandler.IMPORT_RESULT_FAIL);
				return;
			}
			List<Element> body = bodyElt.elements("outline");
			ContentResolver contentResolver = context.getContentResolver();

			// Top-level feeds get the first folder matching SELECTION_UNRESOLVED as their parent.
			// Without such a folder, folderId stays -1 and is stored as parent_id.
			Cursor folder = contentResolver.query(RssUriHelper.URI_FOLDERS,
					RssContract.PROJECTION_ID, RssContract.Feeds.SELECTION_UNRESOLVED, null, null);
			long folderId = -1;
			if (folder != null && folder.moveToFirst()) {
				folderId = folder.getLong(0);
				folder.close();
			} else if (folder != null) {
				folder.close();
			}
			saveElements(contentResolver, body, folderId);
			sendMessage(IncomingHandler.IMPORT_RESULT_SUCCESS);
		}

		private void saveElements(ContentResolver cr, List<Element> elements, long groupId) {
			// An outline with type rss becomes a feed under groupId, even if it has children,
			// which are then not visited. Any other outline becomes a folder, and a folder with
			// children is walked recursively with the new folder id as parent. Example: body >
			// Tech > rss A, rss B creates folder Tech and two feeds whose parent_id is Tech's id.
			for (Element element : elements) {
				if (!element.elements().isEmpty()) {
					if ("rss".equals(element.attributeValue("type"))) {
						saveFeed(cr, element, groupId);
					} else {
						long newGroupId = saveGroup(cr, element);
						// When the folder insert fails and returns -1, its children are skipped
						// and nothing under it is saved.
						if (newGroupId != -1) {
							if (element.elements().isEmpty()) {
								continue;
							}
							saveElements(cr, element.elements(), newGroupId);
						}
					}
				} else {
					if ("rss".equals(element.attributeValue("type"))) {
						saveFeed(cr, element, groupId);
					} else {
						saveGroup(cr, element);
					}
				}
			}
		}

		private void saveFeed(ContentResolver cr, Element element, long groupId) {
			String feedLink = element.attributeValue("xmlUrl");
			if (feedLink == null) {
				return;
			}
			String feedTitle = element.attributeValue("text");
			// The title falls back from text to title to the link. For example, an empty text and
			// no title attribute give the xmlUrl itself.
			if (TextUtils.isEmpty(feedTitle)) {
				feedTitle = (element.attributeValue("title") == null) ? feedLink : element
						.attributeValue("title");
			}

			String feedDescription = element.attributeValue("description");
			// Flag values are fixed here and never read from the OPML. Description is stored as
			// null when the attribute is absent.
			ContentValues feedValues = new ContentValues();
			feedValues.put("title", feedTitle);
			feedValues.put("url", feedLink);
			feedValues.put("description", feedDescription);
			feedValues.put("resolved_flag", 0);
			feedValues.put("wifi_only_flag", 0);
			feedValues.put("offline_flag", 1);
			feedValues.put("is_folder", 0);
			feedValues.put("parent_id", groupId);
			cr.insert(RssUriHelper.URI_FEEDS, feedValues);
		}

		private long saveGroup(ContentResolver cr, Element element) {
			String groupTitle = element.attributeValue("title");
			// Title is tried before text, the reverse of the order saveFeed uses.
			if (StringUtils.isEmpty(groupTitle)) {
				groupTitle = element.attributeValue("text");
			}
			if (StringUtils.isEmpty(groupTitle)) {
				// Returns 0 for an outline with no usable name, and nothing is inserted. Returns
				// -1 when the insert or the id parse fails. Otherwise it returns the new row id
				// taken from the last segment of the returned Uri, so a Uri ending in /42 gives
				// 42.
				return 0;
			}
			ContentValues folderValues = new ContentValues();
			folderValues.put("title", groupTitle);
			folderValues.put("url", groupTitle);
			folderValues.put("resolved_flag", 1);
			folderValues.put("is_folder", 1);
			Uri folderUri = cr.insert(RssUriHelper.URI_FOLDERS, folderValues);
			if (folderUri == null) {
				return -1;
			}
			long folderId = -1;
			try {
				folderId = Long.valueOf(folderUri.getLastPathSegment());
			} catch (NumberFormatException e) {
				//do nothing
			}
			return folderId;
		}

		/**
		 * Import results travel in arg1 with no bundle, where IncomingHandler's switch matches
		 * them.
		 */
		void sendMessage(int result) {
			Message message = new Message();
			message.arg1 = result;
			handler.sendMessage(message);
		}
	}

	private static class FileImportTask extends BaseImportOPMLTask {

		private final String path;

		private FileImportTask(Context context,
							   Handler handler,
							   String path) {
			super(context, handler);
			this.path = path;
		}

		@Override
        public void run() {
            // A missing or unreadable path throws here and reports IMPORT_RESULT_FAIL. The stream
            // is closed after loading either way.
            try (InputStream inputStream = new BufferedInputStream(new FileInputStream(path))) {
                loadFromInputStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(IncomingHandler.IMPORT_RESULT_FAIL);
            }
        }
    }

	private static class UriImportTask extends BaseImportOPMLTask {

		/**
		 * The base class keeps its context private, so this subclass holds its own copy, the
		 * application context, to open the Uri.
		 */
		private final Context context;
		private final Uri uri;

		private UriImportTask(Context context,
							  Handler handler,
							  Uri uri) {
			super(context, handler);
			this.context = context.getApplicationContext();
			this.uri = uri;
		}

        @Override
        public void run() {
            // The Uri is resolved through the ContentResolver. A FileNotFoundException is an
            // IOException, so it ends as IMPORT_RESULT_FAIL.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                loadFromInputStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(IncomingHandler.IMPORT_RESULT_FAIL);
            }
        }
    }
}
