/*
 * Stores SEDocument objects as JSON files in a private per-user directory, and keeps an index file
 * that pairs each document file name with a JSON-encoded SEDocumentInfo. The constructor picks the
 * index name, creates the directory and reconciles the index with the files through loadAndFlush.
 * saveAs writes a document, then records it in the in-memory documentList and in the index, either
 * by appending or by a full rewrite through saveList. loadList replaces documentList with the
 * index contents. saveList writes documentList back and deletes document files it does not list,
 * so a load must come before a save or unlisted files are lost.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;

import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     +--------------+---------------------+
 *     |파일 시스템 구조                       |
 *     +--------------+---------------------+
 *     |card_list.dat | card type용 리스트    |
 *     +--------------+---------------------+
 *     |list.dat      | normal type용 리스트  |
 *     +--------------+---------------------+
 * </pre>
 */
public class SEDocumentManager {

    /**
     * Default index names, used when the constructor gets null; card editor mode gets its own
     * index, and the index name is part of the directory name, so card and normal documents live
     * in separate directories.
     */
    private static final String DEFAULT_LIST_CACHE_FILE_NORMAL = "list.dat";
    private static final String DEFAULT_LIST_CACHE_FILE_CARD = "card_list.dat";

    // 저장할 로컬 경로
    private String localPath = null;

    // 목록파일 이름 ex. list.dat
    private String listCacheFileName = null;
    /**
     * In-memory index keyed by document file name; loadList clears and refills this same map and
     * returns it, so callers of loadList hold the live map rather than a copy.
     */
    private HashMap<String, SEDocumentInfo> documentList;

    private Context context = null;

    /**
     * A null listCacheFileName selects the default by editor mode; because the constructor ends in
     * loadAndFlush, creating a manager can rewrite the index and delete document files that the
     * index does not list.
     */
    public SEDocumentManager(final Context context, String listCacheFileName) {
        this.documentList = new HashMap<>();
        this.context = context;

        if (listCacheFileName == null) {
            final SEEditorMode.Mode documentEditorMode = SEUtils.editorMode(context);
            if (documentEditorMode == SEEditorMode.Mode.card) {
                this.listCacheFileName = DEFAULT_LIST_CACHE_FILE_CARD;
            } else {
                this.listCacheFileName = DEFAULT_LIST_CACHE_FILE_NORMAL;
            }
        } else {
            this.listCacheFileName = listCacheFileName;
        }

        // The directory name joins the user id and the index name, e.g. user "u1" with list.dat
        // gives "SEDOC_u1_list.dat", so each user and each index type gets its own directory.
        File outputDir = this.context.getDir(getDocumentPath() + "_" + this.listCacheFileName, Context.MODE_PRIVATE); //Creating an internal dir;
        outputDir.mkdirs();
        this.localPath = outputDir.getPath();
        loadAndFlush();
    }

    /**
     * DocumentInfo를 정렬된 리스트로 변환한다.
     */
    public static ArrayList<SEDocumentInfo> sortedDocumentList(Collection<SEDocumentInfo> documentList) {
        // Copies into a new list so sorting leaves the caller's collection untouched; the order
        // comes from SEDocumentInfo's own comparison.
        ArrayList<SEDocumentInfo> list = new ArrayList<>();
        list.addAll(documentList);
        Collections.sort(list);
        return list;
    }

    // 유저별로 문서 경로를 분리
    private String getDocumentPath() {
        // The user id is read at construction time to build localPath, which then stays fixed for
        // this manager.
        return "SEDOC_" + SEInitializer.getInstance().getConfig().getUserId();
    }

    /**
     * 모든 리스트 및 파일을 삭제한다.
     *
     * @return - 성공 / 실패
     */
    public boolean removeAll() {
        // Deletes the whole directory, index included; documentList in memory is not cleared.
        return SEUtils.deleteRecursive(this.localPath);
    }

    /**
     * localFileName이 로컬에 존재하는지 여부 체크
     *
     * @param localFileName String
     * @return 존재 여부 (boolean)
     */
    public boolean exists(String localFileName) {
        // Checks only the file on disk; the index is not consulted.
        File file = new File(this.localPath + "/" + localFileName);
        return file.exists();
    }

    /**
     * 로컬 파일을 삭제한다.
     *
     * @param localFileName String
     * @return 삭제 성공 여부
     */
    public boolean remove(String localFileName) {
        // Deletes only the document file; its entry stays in documentList and in the index until
        // the next saveList, which drops entries whose file is gone.
        File file = new File(localPath + "/" + localFileName);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * SEDocument 를 로컬 파일로 저장한다.
     * - 저장 후 문서 리스트에 추가한다.
     * - 저장 후 lastSynced 옵션값에 따라 lastSynched 값을 변경한다.
     *
     * @param document   SEDocument
     * @param lastSynced lastSynced 업데이트 옵션
     */
    public void save(SEDocument document, boolean lastSynced) throws IOException, JSONException, SEFieldParseException {
        // Uses the file name stored in the document itself, so the document must already carry a
        // local file name.
        this.saveAs(document, document._localFileName.fieldValue(), lastSynced);
    }

    /**
     * SEDocument 를 로컬 파일로 저장한다.
     * - 저장 후 lastSynched 값을 변경한다.
     *
     * @param document      SEDocument
     * @param localFileName 저장할 파일 이름
     * @param lastSynced    lastSynced 업데이트 옵션
     */
    public void saveAs(SEDocument document, String localFileName, boolean lastSynced) throws IOException, JSONException, SEFieldParseException {
        // A document written under the index file's name would overwrite the index, so that name
        // is rejected before anything is written.
        if (this.listCacheFileName.equals(localFileName)) {
            throw new AssertionError("List and FileName should not be equal.");
        }

        // Serialized before any file is opened, so a serialization error leaves the existing
        // document file untouched.
        String jsonString = document.toJson(true).toString();

        ensureExistLocalPath();
        File file = new File(localPath + "/" + localFileName);
        // FileOutputStream truncates an existing file, so saving under an existing name replaces
        // that document.
        FileOutputStream fout = new FileOutputStream(file);
        OutputStreamWriter ow = new OutputStreamWriter(fout);
        ow.write(jsonString);
        ow.close();

        SEDocumentInfo documentInfo = new SEDocumentInfo();
        documentInfo.fileName = localFileName;
        documentInfo.title = document.getDocumentTitleString();

        Calendar cal = Calendar.getInstance();
        // lastModified is the save time in milliseconds since the epoch, not the file's own
        // timestamp.
        documentInfo.lastModified = cal.getTimeInMillis();

        String fileHash = document._hash.fieldValue();
        documentInfo.setHash(fileHash);

        documentInfo.lastSynched = lastSynced;

        // Replaces any earlier in-memory entry with the same file name.
        this.documentList.put(localFileName, documentInfo);
        String json = documentInfo.toJson().toString();

        File listFile = newListFile();
        // With an existing index only the new pair of lines is appended, so a name saved twice
        // appears twice in the file, and on load the later pair wins. Without an index, saveList
        // writes the full list; the file just written is already on disk, so it passes saveList's
        // existence filter.
        if (listFile.exists()) {
            FileOutputStream os = new FileOutputStream(listFile, true);
            OutputStreamWriter writer = new OutputStreamWriter(os);
            writer.append(documentInfo.fileName + "\n");
            writer.append(json + "\n");
            writer.close();
        } else {
            saveList();
        }
    }

    /**
     * 파일을 Document객체로 불러들인다.
     *
     * @param localFileName String
     * @return SEDocument
     */
    public SEDocument load(String localFileName, SEDocument.Listener listener) throws IOException, JSONException, SEFieldParseException, SEUnknownComponentException {
        // Reads the whole file and parses it into a new SEDocument bound to the given listener;
        // the index is neither read nor updated.
        JSONObject json;
        ensureExistLocalPath();
        File textFile = new File(this.localPath + "/" + localFileName);
        FileInputStream fis = new FileInputStream(textFile);
        String jsonString = convertStreamToString(fis);
        fis.close();

        // The string is empty only when the file has no lines, because convertStreamToString adds
        // "\n" per line; a file of blank lines passes this check and fails in the JSONObject parse
        // instead.
        if (jsonString.isEmpty()) {
            throw new JSONException("Json is null");
        }
        json = new JSONObject(jsonString);
        return new SEDocument(this.context, listener).parse(this.context, json);
    }

    /**
     * localPath 가 존재하는지 확인 후, 없을시 동적생성 시도.
     */
    private File ensureExistLocalPath() throws IOException {
        // mkdir creates only the last path level, so the parent of localPath must already exist;
        // failure throws IllegalStateException rather than the declared IOException.
        File path = new File(this.localPath);
        if (!path.exists()) {
            if (!path.mkdir()) {
                throw new IllegalStateException("Cannot create local path.");
            }
        }
        return path;
    }

    /**
     * 로컬에 저장된 documentInfo 목록을 로컬파일에서 로드하여 최신화 후, 로컬 문서전용 리스트를 반환
     *
     * @return - ArrayList<SEDocumentInfo>
     */
    public ArrayList<SEDocumentInfo> sortedLocalDocuments() throws IOException, JSONException {
        // 로컬 리스트 최신화
        HashMap<String, SEDocumentInfo> list = this.loadList();
        // The loadList call above first replaces documentList from the index; only entries whose
        // isLocal() is true are kept, in sorted order.
        ArrayList<SEDocumentInfo> sortedList = sortedDocumentList(list.values());
        ArrayList<SEDocumentInfo> outputList = new ArrayList<>();
        for (SEDocumentInfo info : sortedList) {
            if (info.isLocal()) {
                outputList.add(info);
            }
        }
        return outputList;
    }

    /**
     * 로컬에 저장된 documentInfo 목록을 로컬파일에서 로드하여 정렬된 리스트를 반환
     */
    public ArrayList<SEDocumentInfo> sortedDocumentList() throws IOException, JSONException {
        // Reloads the index from disk, replacing documentList with the file contents, before
        // sorting.
        HashMap<String, SEDocumentInfo> list = this.loadList();
        return sortedDocumentList(list.values());
    }

    /**
     * 로컬에 저장된 documentInfo 목록을 로컬파일에 적용
     */
    public void saveList() throws IOException {
        // Builds the index text as a name line followed by a JSON line for each entry, skipping
        // entries whose document file is missing on disk and entries whose toJson fails.
        StringBuffer jsonString = new StringBuffer();
        // Taken before the index is rewritten; it leaves out the index file itself, so the
        // deletion loop below never removes it.
        HashMap<String, String> fileNameList = constructFilesIndex();
        for (SEDocumentInfo documentInfo : this.documentList.values()) {
            if (fileNameList.containsKey(documentInfo.fileName)) {
                String json = null;
                try {
                    json = documentInfo.toJson().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    jsonString.append(documentInfo.fileName + "\n");
                    jsonString.append(json + "\n");
                }
            }
        }

        File listFile = newListFile();
        // Truncates and rewrites the whole index.
        FileOutputStream fout = new FileOutputStream(listFile);
        OutputStreamWriter ow = new OutputStreamWriter(fout);
        ow.write(jsonString.toString());
        ow.close();

        // Deletes every file on disk that documentList does not name. Example: documentList {a, b}
        // and disk {a, c, list.dat} leave an index holding only a (b has no file), and c is
        // deleted.
        for (String localFileName : fileNameList.keySet()) {
            if (!this.documentList.containsKey(localFileName)) {
                File file = new File(this.localPath + "/" + localFileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 로컬에 저장된 documentInfo목록을 로컬파일에서 로드
     *
     * @return HashMap<String, SEDocumentInfo>
     */
    private HashMap<String, SEDocumentInfo> loadList() throws IOException, JSONException {
        File listFile = newListFile();
        if (!listFile.exists()) {
            // Without an index file the map is emptied, so a following saveList deletes every
            // document file in the directory.
            this.documentList.clear();
            return documentList;
        }
        FileInputStream fileInputStream = new FileInputStream(listFile);
        InputStreamReader isr = new InputStreamReader(fileInputStream);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;

        // Cleared only after the file has been opened, so a failed open leaves the map as it was.
        this.documentList.clear();

        try {
            // Reads pairs of lines: a file name, then its JSON. Reading stops at end of file or at
            // the first empty line, so any entries after an empty line are ignored, and a repeated
            // name keeps its last entry.
            while ((line = bufferedReader.readLine()) != null && !line.isEmpty()) {
                String fileName = line;
                String json = bufferedReader.readLine();
                JSONObject object = new JSONObject(json);
                SEDocumentInfo di = new SEDocumentInfo();
                this.documentList.put(fileName, di.parse(object));
            }
        } finally {
            // A parse error partway through leaves documentList holding only the pairs read so
            // far.
            fileInputStream.close();
        }

        return documentList;
    }

    /**
     * 로컬로부터 전체 정보를 불러와 다시 저장함.
     */
    private void loadAndFlush() {

        // The load must run first because saveList deletes files not in documentList, which starts
        // empty. Exceptions are only printed, so if loading fails the map may be empty or partial,
        // and the following saveList then removes files that are missing from it.
        try {
            this.loadList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The rewrite drops index entries whose file is gone and deletes unindexed files; the
            // reload then makes documentList match the rewritten index.
            this.saveList();
            this.loadList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File newListFile() {
        // Only builds the File for the index path; nothing is created on disk.
        return new File(this.localPath + "/" + this.listCacheFileName);
    }

    /**
     * 실제 Cache용 list파일을 제외한 모든 파일목록을 반환. 해당 파일목록은 상태저장 해두었다가 일치하지 않는 파일은 삭제 대상.
     */
    private HashMap<String, String> constructFilesIndex() throws IOException {
        // Lists the directory itself, so the result reflects files on disk, not documentList; the
        // map's values are unused and it serves as a set of names.
        File localDirectory = ensureExistLocalPath();
        File[] listfiles = localDirectory.listFiles();
        HashMap<String, String> fileNameList = new HashMap<>();
        for (File file : listfiles) {
            // The index file is excluded so that saveList neither lists it as a document nor
            // deletes it.
            if (!this.listCacheFileName.equals(file.getName())) {
                fileNameList.put(file.getName(), "");
            }
        }
        return fileNameList;
    }

    /**
     * InputStream을 String 으로 변환한다.
     *
     * @param is InputStream
     * @return 변환된 string
     */
    private String convertStreamToString(InputStream is) throws IOException {
        // Reads line by line and appends "\n" after each line, so line endings become "\n" and a
        // final newline is added even when the file lacked one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

}
