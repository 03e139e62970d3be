// Stand-in for the service's servers (not the real service): a small HTTP server on 127.0.0.1 that the app's API, editor, sticker, notice and video-editor calls reach.
package com.nhn.android.post.stub;

/*
 * Endpoints. A request is routed by the path that a key has in url.properties, SEurl.properties or
 * config_common.properties (read from the class path), else by the last path segment without its extension
 * (any case), e.g. /api/postMemberInfo.json -> postMemberInfo. P = {"resultStatus":"success","result":R},
 * P-error = {"resultStatus":"error","result":{"errorCode","errorMessage"}}; SE = {"isSuccess":true,"result":R},
 * SE-error = {"isSuccess":false,"errorCode","errorMsg"}. "login" = needs the sign-in cookies NID_AUT and NID_SES,
 * else P-error NOT_LOGIN (SE-error 207 for the editor); the member is the loginId/userId/user_id the app
 * sends, else the id in NID_AUT (base64url, as the sign-in stand-in writes it). Uploads are multipart (any field name) or a raw
 * body; every stored file is served at GET /files/{id}/{name}.
 *
 * Post API (url.properties keys)
 *  postMemberInfo        login  loginId                       P {memberNo,userId,nickname,hasFollowing,isRestrictedMember,restrictedMemberInfoUrl,se3UseOnly}
 *  appInitialize                duid,appVersion,deviceModel,deviceOs,osVersion,referrer  P {duid,deviceCount}
 *  volumeMetadata               volumeNo,memberNo,type         P VolumeMetaDataResult {volumeNo,title,authorNo,authorId,authorName,viewerUrl,clips[{clipNo,moreClipNo,isCover,isNav,isResultPage}],tableOfContents[{clipNo,title}],commentCount,seriesNo(0 if none),prev|next[Series]VolumeNo and ...VolumeAuthorNo,isSubscribeAuthor,...}
 *  imageList                    volumeNo                       P {volumeNo,imageFileVO[{imageId,imageUrl,objectId}]}
 *  likeitContent                contentsId                     P {likeItContentsYn,likeItContent{contentsId,likeItCount},likeItToken,resultStatusCode,timestamp}
 *  likeitContentAdd      login  contentsId                     P {resultStatusCode:0,resultMessage,likeItCount,likeItContentsYn,contentsId}
 *  likeitUnlikeContent   login  contentsId                     P {resultStatusCode:0,resultMessage,contents{contentsId,likeItCount,serviceId,serviceName}}
 *  deleteVolume          login  volumeNo                       P {volumeNo}
 *  addFollow|removeFollow|checkFollowStatus login followType,followTarget  P {isFollowed} | {isUnFollowed} | {isFollowAble,isFollowingExist}
 *  checkNewNotification  login                                 P {notificationCount,isNewSubscribe}
 *  readNoti              login  messageKey                     P {messageKey,notificationCount}
 *  communityAppNotice                                          P Notice {seq,title,noticeType,noticeLinkType,exposureDate,serviceAppPackage,appVersion,link,type}
 *  profileInfo|profileUpdate(type,modifyData)|updateSnsInfo(type,modifyData)|useLink(type)|updateBookLink(bookLinkUrl,bgColor,text,bookThumbnailUrl,bookTitle)
 *   |updateOneLink(linkUrl,bgColor,text)|profileImageUpdate(file)|profileBackgroundImageUpdate(file)  login  P MyProfileVO {penName,introduceUrl,introduceDesc,imageUrl,bgImageUrl,bgImageLightness,snsList,followerCount,followingCount,...}
 *  npushInitialize|npushFirstInitialize|npushGetAllConfigs|npushOffNaverAppConfig|npushSaveCategoryGroupConfig(allowYn,groupId)
 *   |npushSaveEtiquetteTimeConfig(startTime,endTime,useYn)|npushActivateDeviceToken|npushInactivateDeviceToken|npushDestroyDeviceToken
 *                        login  userId,appId,duId,deviceType,deviceId,appVersion,appKey  P {configAggregator{availableDeviceToken,deviceToken{appKey,appId,duId,userId,pushActivated},categoryGroupConfigs[{groupId,allowYn,...}],etiquetteTimeConfig{startTime,endTime,useEtiquetteTime},preferencesConfig{previewYn,...}}}
 *  editVolume            login  volumeNo                       P PostInfoResult {volumeNo,memberNo,userId,authorName,volumeType,contents,contentsMetaData}
 *  postMetaInfo          login                                 P MetaDataVO {cmtType,comOrderType,isBlockedUser,categoryList,boardSelection[{seriesNo,name,openType,seriesType,categoryNo}],openType,isTermsAccepted,isLinkFacebook,isLinkTwitter}
 *  publishPost           login  metaData(JSON),contents(JSON),bFinish  P {volumeNo,viewerUrl} (metaData.editPlatformType "PC": a post written on a PC; there a clip with
 *                                                              moreclip 1 is the more page of the clip before it: its clipNo is that clip's moreClipNo, its page is served as any clip's)
 *  createPostBoard       login  title,tag,status               P {seriesNo}
 *  getCategoryList              categoryType                   P [{categoryNo,categoryName,categoryType,sortNo}]
 *  isLinkService         login  type                           P {isLink}
 *  editorToken (also editorToken.json)  login  target_appcode,user_id  {token,willExpiredAt,expiredSec,resultStatus}
 *  imageUpload           login  file                           P {imageUrl,imageId,imageTag,width,height}
 *  videoUploadKey        login  serviceId,userId               {resultCode:"true",key}
 *  videoChunkUpload (videoUploadChunk)  login  key,cn,cs,fs,fn + raw body or multipart file  {resultCode:"true",key,cn,data{chunkNum,chunkSize}}
 *  videoCompleteUploadFile (videoUploadComplete)  login  key,fn,chunkList  {resultCode:"true",key,fileUrl} (chunks joined in cn order; "false" if short of fs)
 *  videoVideoInfo (videoUploadGetInfo)  login  key            {resultCode:"true",data{videoId,thumbnailList[url],logoImage,fileUrl,playTime,fileSize,sourceWidth,sourceHeight,...}}
 *  videoSingleUpload     login  sid,userId,file                XML <Result><ResultCode>0</ResultCode><VideoInfo><Vid/><LogoImage/><PlayTime/></VideoInfo></Result>
 *  videoLinkUpload              svcUrl                         VideoLinkResult {status(0 ok,10 can't link),source,videoId,vendor,title,thumbnail,type,videoTemplate,videoTemplateSource,width,height}
 *  seriesCategory                                              P [{categoryNo,sortNo,categoryName,nclicks}]
 *  seriesStatus|removeSeries|modifySeries(title,categoryNo,tag,status)  login seriesNo  P SeriesInfoResult {masterNo,status,title,categoryNo,tag}
 *  writingPostList       login  page,pageSize                  P {totalCount,totalPageCount,writingPostList[{volumeNo,templateType,clipCount,title,modifyDate,blogPublish}]}
 *  deleteWritingPost     login  volumeNoList (JSON array or a,b) P {deletedCount}
 *  bookMarkCheck(urls JSON array)|bookMarkAdd(title,url)|bookMarkDelete(urlHashs JSON array)  login  P {list[{url,urlHash,exist}]} | {urlHash,title,url} | {deletedCount}
 *  bookMarkList          login                                 HTML list of the bookmarks
 *  shortUrl                     url                            P "http://host/s/{code}"; GET /s/{code} redirects to url
 *  shareLog                     (any)                          P {count}
 *  spUploadAudio(file,filename)|spPlayUrl(audioId)|spDownloadUrl(audioId)|spUploadContent(volumeNo,audioId,filename,bgmNo,contents)
 *   |spPlayInfoFind(volumeNo)|spDeletePlayInfo(volumeNo)|spAllBgm|spBgmPlayUrl(bgmNo)  login  P {audioId,filename,url} | {playUrl} | {downloadUrl} | {volumeNo,count}
 *                                                              | [{audioId,contents,status,volumeNo,voiceAuthorNo}] | {deletedCount} | {imageDomain,allBgmsPerFeeling[{categoryNo,feeling,list[SPBgmVO]}]} | {playUrl}
 *  ac (tagAutoCompleteUrl + "/ac")  q                          {query[q],items[[[[tag],[count]],...]]}
 *  checkLocalCoordinate  coordinates ("lng,lat;...")         {result[{coordinate,isLocalCoordinate}]} (local = inside Korea)
 *  coordToAddr|searchPlaceList(query,page,size)  x,y          {message{result{items[{addrDo,addrSi,addrDong,jibun}] | [{code,name,address,longitude,latitude}],totalCount}}}
 *  googleNearbySearch|googleTextSearch|googleCoordToAddr        {status:"ZERO_RESULTS",results[]}; placeAutoComplete  q  {query[q],items[[[name],...]]}
 *  .../{sessionKey}/simpleUpload/{n} (imageCommentUpload, editor photo upload)  file  XML <item><url/><path/><fileName/><fileSize/><width/><height/><thumbnail/><animatedCnt/></item>
 * Editor (SEurl.properties keys; editor v2 and OG link)
 *  UserServiceConfig     login  serviceId                      SE {serviceConfig{imageDomain,thumbnailDomain,photoinfraServiceName,photoinfraApiKey,videoinfraServiceId,photoUploadHost,...},userConfig{minWidthOfWideImage,talktalkAccounts[{accountId,profileName}]}}
 *  photoInfraSessionKey (PhotoinfraSessionKey.json)  login     SE {sessionKey}
 *  write|update          login  JSON {serviceId,document,publishMeta,documentId,tempDocumentId,contentsMeta}  SE {userNo,userId,documentId,returnUrl}
 *  read                  login  documentId                     SE {documentId,document,publishMeta,contentsMeta}
 *  serviceStatus                serviceId                      SE {serviceEnabled}
 *  temp_write|temp_update(tempId,hash)  login  JSON {document,publishMeta,documentId,contentsMeta}  SE {tempId,hash}
 *  temp_list|temp_read(tempId)|temp_remove(tempIds)|temp_remove_all  login  SE {list[{tempId,title,updatedAt,hash}]} | {tempId,hash,documentId,document,publishMeta,contentsMeta} | {removed}
 *  tagAutoComplete              query                          SE {query[q],items[[[[tag],[count]]]]}
 *  materialBook|materialBook_recommend  q,t,a,count,start  SE {total,count,items[{bid,isbn,title,author,publisher,publishDay,thumbnail,bigThumbnail,linkUrl}],next{t,a,start}}
 *  materialMusic|materialMusic_recommend  q,t,r,count,start  SE {total,count,items[{albumID,title,artist,release,albumImg,albumUrl,music[{id,title,trackID}]}],next}
 *                               (a seeded shelf of books; the albums are the video editor's music)
 *  materialMovie|materialMovie_recommend  q,t,c,d,count,start  SE {total,count,items[{mcode,gdid,makingYear,destinationUrl,titles{korean},imageUrls{thumbnail150,thumbnail250},directors{director[{name,url,code}]},actors{actor[...]},theaters{theater[{day}]}}],next}
 *  materialBroadcasting|materialBroadcasting_recommend  q,t,c,count,start  SE {total,count,items[{os,title,channel,year,day[],url,image,producer[],guest[]}],next}
 *  base_template_list|template_list(login)  page,pageSize,serviceId,docType  SE {list[{templateId,title,titleColor,documentTitle,createdAt,androidThumbnailUrl}]}; base_template_read|template_read  templateId  SE {templateId,document}
 *  template_delete       login  JSON {serviceId,templateId}    SE {templateId,removed}  (my templates: posts written with saveTemplate "true")
 *  googleStaticMap              center,zoom,size(WxH),scale    SE {resultStatus,result{url}}: a stored PNG of size x scale (up to 640 a side), coloured by centre
 *  attachFile|uploadAudio login file                           {message{result},result{fileName,fileSize,fileUrl}} | {isSuccess,result{audioId,fileName,fileSize}}
 *  (the three api/{appCode}/v1 routes want header SE-Authorization = an editorToken token, or the sign-in cookie; else 403)
 *  service_config (api/{appCode}/v1/service_config)            {editorInfo{serverHost},infraInfo{photoInfra{...},videoInfra{warpHost,serviceId,nexusHost}},userInfo{pageId,userId}}
 *  token (api/{appCode}/v1/video-uploader/token)  serviceId,userId  {token,type,data,createTime,expireTime,version}
 *  cover (PUT api/{appCode}/v1/video/thumbnail/cover)           {code,codeName,message}
 *  {warpHost}/upload/v2/sessions   JSON {token,fileName,fileSize,chunkSize}  {key,fileName,fileSize,chunkSize,userId,chunkUpload,servers[warpHost],...}
 *  {server}/upload/v1/files        multipart key,chunkIndex(1..),fileSize,fileName,file  {result,chunkIndex,chunkSize}
 *  {warpHost}/upload/v2/files/{key}/additionalInfo  JSON {encodeType}     the same JSON
 *  {nexusHost}/api/v1/files        body {"query":"{video(id:\"key\", type:[\"Ingest|VideoHeader|Thumbnails\"])...}"}
 *                                  {code,codeName,message,errors,data{video[{type,status(done|processing|error),errors,data[...]}]}}
 *  oglink                       url                            {oglink{url,hasOgTag,isComplete,summary{title,description,domain,image{url,width,height},video}}}  (fetches the page and its og:image, whose size it reads; pages of this server carry og: tags)
 * Stickers, notices, video editor, statistics
 *  proxyStickerPackListByApp    serviceCode,resolution,version {result{stickerPacks[{pack,fileUrl,key,md5,packOrder,defaultSupport,isAnimated,stickerType,tabOnImageUrl,tabOffImageUrl}],unusedStickerPacks[],user{iconDisplayYn}}}
 *                               GET /stickers/{pack}.zip: info.txt (JSON array of Sticker), tab_on.png, tab_off.png, sticker PNGs; md5 of the zip in the list
 *  list (list.xml, list.naver)  os,app,ver,appVer              XML <notices><notice><seq/><type/><title/><content/><body/><linkURL/><required/><updateVersion/><osVersion/><closeOPT/>
 *                               <expsStartDate>yyyy-MM-dd</expsStartDate><expsStartTime>HH:mm</expsStartTime>...</notice></notices>; type 2 = the update
 *                               notice, updateVersion = the highest appVer any client has sent
 *  .../resource/v3/latest/categories                           [{categoryId:"music",categoryUniqueKey,resourceUrl,fallbackUrl}]
 *  /prism/music                 (header X-prism-service)       {version,group[{groupId,items[{itemId,version,title,producer,resourceUrl,previewUrl,checksum,duration,recommendFlag,testFlag,serviceList}]}]}
 *                               resourceUrl: a zip holding the track (WAV), checksum its md5; previewUrl: the WAV; serviceList: [X-prism-service]
 *  nClicksUrl|cc|lcs|m|ace|nelo (any method, any parameters)   counted; 200 "OK"; GET /stub/stats gives the counts
 * Hosts the code names itself (the *Host settings in url.properties and SEurl.properties; the code adds these paths)
 *  /postMobileApp/naver_keep/v1_app_keep_check(key)|v1_app_bookmark_create(url)|v1_app_keep_delete(activityId)  login
 *                               {success,result{activityId}} (null when the URL is not kept); signed out {success:false}
 *  /legacy/image                center(lng,lat),w,h,scale      PNG of w x h times scale, coloured by centre
 *  /{pack}/original_{file}, /image/linesticker/v2/pc/{pack}/original/{file}   the sticker's PNG from the pack's zip
 *  /OpenScrapForm.nhn, /CafeScrapView.nhn  title,sourceUrl|source_url,returnURL|returnUrl  HTML form whose link goes to the return URL
 *  /oauth/idLink.nhn    login  type,svcurl,closeurl      HTML page; its Link (link=Y) adds an SNS of that type to the member's snsList
 *                               (isLinkService then says linked) and redirects to svcurl + snsresult=success
 * Pages (config_common.properties keys, and /viewer; viewerUrl uses the postView key's path when it is set): HTML with og: tags, built from the posts, members and
 * series: viewer clip pages (volumeNo,clipNo), search (keyword|query), tag (tag), author (memberNo), series (seriesNo).
 * The commentView page (volumeNo) lists the post's comments; a signed-in POST of contents (and imageUrl) adds one,
 * which volumeMetadata's commentCount counts and the post's author is notified of; the page sends its count to
 * {appname}:/{commentCountPost}?count=N, as the app's comment screen reads it.
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Start with {@code new PostServerStub(port).start()}, end with {@link #stop()}; or run {@link #main}. */
public final class PostServerStub {

    public static final int DEFAULT_PORT = 18080;

    private interface Handler {
        void handle(StubExchange x) throws Exception;
    }

    private static final class Member {
        final String userId;
        final long memberNo;
        final Map<String, Object> profile = new LinkedHashMap<>();
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, Map<String, Object>> bookmarks = new LinkedHashMap<>();
        final List<Map<String, Object>> notifications = new ArrayList<>();
        final Map<String, Object> device = new LinkedHashMap<>();
        final Map<Integer, String> categoryGroups = new TreeMap<>();
        final Map<String, Object> etiquette = new LinkedHashMap<>();
        String previewYn = "Y";

        Member(String userId, long memberNo) {
            this.userId = userId;
            this.memberNo = memberNo;
        }
    }

    private static final class Post {
        long volumeNo;
        Member author;
        String title = "";
        String status = "PUBLISHED";
        String templateType = "normal";
        JsonNode metaData;
        JsonNode contents;
        String seDocumentId;
        Long seriesNo;
        final List<String> tags = new ArrayList<>();
        final List<Map<String, Object>> clips = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        long createDate;
        long modifyDate;
    }

    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> pathKeys = new HashMap<>();
    private final Map<String, Integer> counts = new TreeMap<>();

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<Long, Post> posts = new TreeMap<>();
    private final Map<Long, Map<String, Object>> series = new TreeMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, StubMedia> files = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> videoChunks = new HashMap<>();
    private final Map<String, Long> videoSizes = new HashMap<>();
    private final Map<String, StubMedia> videos = new HashMap<>();
    private final Map<String, String> encodeTypes = new HashMap<>();
    private final Map<String, StubMedia> thumbnails = new HashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ObjectNode> seDocuments = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> seTemps = new HashMap<>();
    private final Map<Long, List<JsonNode>> soundInfos = new HashMap<>();
    private final Map<String, Object> devices = new LinkedHashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> bgms = new ArrayList<>();
    private final List<Map<String, Object>> music = new ArrayList<>();
    private final List<Map<String, Object>> books = new ArrayList<>();
    private final Map<String, Map<String, Object>> stickerPacks = new LinkedHashMap<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private int latestAppVersion;
    /** The post view page: config_common's postView under naverPostUrl, else /viewer. */
    private String viewerPath = "/viewer";
    /** The comment page: config_common's commentView under naverPostUrl. */
    private String commentPath = "/commentView";
    /** How the comment page reports its count: config_common's appname and commentCountPost. */
    private String appName = "postapp";
    private String commentCountPath = "/commentCountPost";
    private long sequence = 1000;

    public PostServerStub() {
        this(DEFAULT_PORT);
    }

    public PostServerStub(int port) {
        this.port = port;
        registerRoutes();
        loadPathKeys();
        seed();
    }

    public static void main(String[] args) throws IOException {
        PostServerStub stub = new PostServerStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("Stand-in for the service's servers listening on http://127.0.0.1:" + stub.getPort());
    }

    public synchronized PostServerStub start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newFixedThreadPool(8);
            server.setExecutor(executor);
            server.createContext("/", ex -> {
                try {
                    dispatch(new StubExchange(ex));
                } catch (Throwable t) {
                    byte[] msg = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(500, msg.length);
                    ex.getResponseBody().write(msg);
                } finally {
                    ex.close();
                }
            });
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Makes the member an expert editor (the service's grade 10): its profile adds a banner, an editor title and popular posts. */
    public synchronized PostServerStub setExpertEditor(String userId) {
        member(userId).profile.putAll(m("expertEditorType", 10, "expertEditorTypeMessage", "EXPERT", "isExpertEditor", true));
        return this;
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    /** How many requests each route (and each statistics kind: nclicks, lcs, ace, nelo) has had. */
    public synchronized Map<String, Integer> getCounts() {
        return new TreeMap<>(counts);
    }

    // ---------------------------------------------------------------- routing

    private void on(Handler h, String... names) {
        for (String n : names) {
            routes.put(n.toLowerCase(Locale.ROOT), h);
        }
    }

    private void dispatch(StubExchange x) throws Exception {
        String key = resolve(x.path);
        Handler h = key == null ? null : routes.get(key);
        x.key = key;
        if (h == null) {
            x.send(404, "text/plain", ("no route for " + x.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (key.equals("oglink") || key.equals("videolinkupload")) {
            // these fetch pages, maybe from this server, so they run outside the lock
            synchronized (this) {
                counts.merge(key, 1, Integer::sum);
            }
            h.handle(x);
            return;
        }
        synchronized (this) {
            counts.merge(key, 1, Integer::sum);
            h.handle(x);
        }
    }

    private String resolve(String path) {
        String p = StubExchange.decode(path);
        if (p.startsWith("/files/")) {
            return "files";
        } else if (p.startsWith("/s/")) {
            return "s";
        } else if (p.startsWith("/stickers/")) {
            return "stickerzip";
        } else if (p.startsWith("/prism/music")) {
            return "prismmusic";
        } else if (p.contains("/simpleUpload")) {
            return "simpleupload";
        } else if (p.endsWith("/upload/v1/files")) {
            return "warpchunk";
        } else if (p.endsWith("/api/v1/files")) {
            return "nexus";
        } else if (p.endsWith("/resource/v3/latest/categories")) {
            return "categories";
        } else if (p.matches("/[^/]+/original_[^/]+|/image/linesticker/.+/original/[^/]+")) {
            return "stickerimage";
        } else if (pathKeys.containsKey(p)) {
            return pathKeys.get(p);
        }
        String last = p.substring(p.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        boolean data = last.endsWith(".json") || last.endsWith(".xml");
        if (last.contains(".")) {
            last = last.substring(0, last.lastIndexOf('.'));
        }
        return routes.containsKey(last) ? last : data ? null : "page";
    }

    /** Maps the path of every URL key in the app's property files to the key, so routing follows the config. */
    private void loadPathKeys() {
        Properties url = load("url.properties");
        String api = url.getProperty("apiUrl", "") + url.getProperty("postApi", "");
        for (String k : url.stringPropertyNames()) {
            String v = url.getProperty(k);
            registerPath(v.startsWith("http") ? v : api + v, k);
        }
        Properties se = load("SEurl.properties");
        String seBase = se.getProperty("apiUrl", "");
        for (String k : se.stringPropertyNames()) {
            String v = se.getProperty(k);
            registerPath(v.startsWith("http") ? v : seBase + (v.startsWith("/") ? v.substring(1) : v), k);
        }
        String postUrl = url.getProperty("naverPostUrl", "");
        for (String file : new String[] {"config_deprecated.properties", "config_common.properties"}) {
            Properties pages = load(file);
            for (String k : pages.stringPropertyNames()) {
                if (pages.getProperty(k).startsWith("/")) {
                    pathKeys.put(pathOf(postUrl + pages.getProperty(k)), "page");
                }
            }
            if (pages.getProperty("postView", "").startsWith("/")) {
                viewerPath = pathOf(postUrl + pages.getProperty("postView"));
            }
            appName = pages.getProperty("appname", appName);
            commentCountPath = pages.getProperty("commentCountPost", commentCountPath);
            if (pages.getProperty("commentView", "").startsWith("/")) {
                commentPath = pathOf(postUrl + pages.getProperty("commentView"));
            }
        }
    }

    private void registerPath(String url, String key) {
        String p = pathOf(url);
        if (p.length() > 1 && routes.containsKey(key.toLowerCase(Locale.ROOT))) {
            pathKeys.put(p, key.toLowerCase(Locale.ROOT));
        }
    }

    private static String pathOf(String url) {
        try {
            String p = url.contains("://") ? new URI(url.replace(" ", "%20")).getPath() : url.replaceAll("[?#].*", "");
            return p == null ? "" : (p.startsWith("/") ? p : "/" + p);
        } catch (Exception e) {
            return "";
        }
    }

    private static Properties load(String name) {
        Properties p = new Properties();
        try (InputStream in = PostServerStub.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                p.load(in);
            }
        } catch (IOException ignored) {
            // the file is optional: routing falls back to path names
        }
        return p;
    }

    // ---------------------------------------------------------------- shared helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void ok(StubExchange x, Object result) throws IOException {
        x.json(m("resultStatus", "success", "result", result));
    }

    private static void error(StubExchange x, String code, String message) throws IOException {
        x.json(m("resultStatus", "error", "result", m("errorCode", code, "errorMessage", message)));
    }

    private static void seOk(StubExchange x, Object result) throws IOException {
        x.json(m("isSuccess", true, "result", result));
    }

    private static void seError(StubExchange x, String code, String message) throws IOException {
        x.json(m("isSuccess", false, "errorCode", code, "errorMsg", message));
    }

    private String next() {
        return String.valueOf(++sequence);
    }

    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    /** The signed-in member: both sign-in cookies present; the id is the one the app names, kept per session. */
    private Member me(StubExchange x) {
        String aut = x.cookie("NID_AUT");
        String ses = x.cookie("NID_SES");
        if (aut == null || aut.isEmpty() || ses == null || ses.isEmpty()) {
            return null;
        }
        String id = x.param("loginId", "userId", "user_id");
        if (id == null || id.isEmpty()) {
            id = sessions.getOrDefault(aut, idOf(aut));
        }
        sessions.put(aut, id);
        return member(id);
    }

    /** The sign-in stand-in writes the member's id, base64url-encoded, into NID_AUT. */
    private static String idOf(String aut) {
        try {
            String id = new String(java.util.Base64.getUrlDecoder().decode(aut), StandardCharsets.UTF_8);
            return id.matches("[\\w.@-]+") ? id : aut;
        } catch (IllegalArgumentException e) {
            return aut;
        }
    }

    private Member member(String id) {
        Member m = members.get(id);
        if (m == null) {
            m = new Member(id, ++sequence);
            m.profile.putAll(m("penName", id, "penNameUseType", 0, "introduceUrl", "", "introduceDesc", "", "activityDesc", "",
                    "editorTitle", "", "snsList", new ArrayList<Map<String, Object>>(), "expertLinkType", 0, "isUsingExpertLink", false,
                    "isUsingBadge", false, "allAuthorBadges", new ArrayList<>(), "imageUrl", null, "useDefaultProfileImage", true,
                    "bgImageUrl", null, "isDefaultBgImageUrl", true, "bgImageLightness", 50, "exposePopularPostType", 0));
            m.etiquette.putAll(m("startTime", 0, "endTime", 0, "useEtiquetteTime", false));
            members.put(id, m);
        }
        return m;
    }

    private Member memberByNo(String memberNo) {
        for (Member m : members.values()) {
            if (String.valueOf(m.memberNo).equals(memberNo) || m.userId.equals(memberNo)) {
                return m;
            }
        }
        return null;
    }

    private void notify(Member to, String type, String message, String link) {
        if (to != null) {
            to.notifications.add(m("messageKey", ++sequence, "type", type, "message", message, "link", link, "read", false,
                    "date", System.currentTimeMillis()));
        }
    }

    private StubMedia store(String name, String type, byte[] data) {
        StubMedia f = new StubMedia(next(), name, type, data);
        files.put(f.id, f);
        return f;
    }

    private StubMedia storeUpload(StubExchange x) {
        StubExchange.Part p = x.file();
        return p == null ? null : store(p.fileName, p.contentType, p.data);
    }

    private List<String> list(String jsonOrCsv) {
        List<String> out = new ArrayList<>();
        if (jsonOrCsv == null) {
            return out;
        }
        try {
            // a single number ("1020") parses as JSON too, but holds no list: take it as the list of one
            JsonNode all = StubExchange.JSON.readTree(jsonOrCsv);
            if (!all.isArray()) {
                throw new IOException("not a list");
            }
            for (JsonNode n : all) {
                out.add(n.asText());
            }
        } catch (IOException | RuntimeException e) {
            for (String s : jsonOrCsv.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JsonNode tree(String json) {
        try {
            return json == null ? StubExchange.JSON.createObjectNode() : StubExchange.JSON.readTree(json);
        } catch (IOException e) {
            return StubExchange.JSON.createObjectNode();
        }
    }

    // ---------------------------------------------------------------- seed catalogues

    private void seed() {
        String[] names = {"Travel", "Food", "Culture", "Science", "Daily"};
        for (int i = 0; i < names.length; i++) {
            categories.add(m("categoryNo", i + 1, "categoryName", names[i], "categoryType", "TAG", "sortNo", i + 1,
                    "nclicks", "cat." + names[i].toLowerCase(Locale.ROOT)));
        }
        String[] feelings = {"Calm", "Bright"};
        for (int i = 0; i < 4; i++) {
            StubMedia f = store("bgm" + (i + 1) + ".wav", "audio/wav", StubMedia.wav(220 + 110 * i, 2));
            bgms.add(m("bgmNo", i + 1, "title", "Tone " + (i + 1), "composer", "stand-in", "audioId", f.id, "playTime", 2,
                    "imageUrl", f.path(), "categoryNo", i / 2 + 1, "feeling", feelings[i / 2]));
        }
        for (int i = 0; i < 3; i++) {
            byte[] tone = StubMedia.wav(330 + 55 * i, 3);
            StubMedia preview = store("music" + (i + 1) + ".wav", "audio/wav", tone);
            // the editor unpacks the downloaded resource, so it is a zip holding the track
            StubMedia zip = store("music" + (i + 1) + ".zip", "application/zip",
                    StubMedia.zip(Collections.singletonMap("music" + (i + 1) + ".wav", tone)));
            music.add(m("itemId", "m" + (i + 1), "groupId", i < 2 ? "g1" : "g2", "version", 1, "title", "Melody " + (i + 1),
                    "producer", "stand-in", "file", zip, "preview", preview, "duration", 3,
                    "cover", store("music" + (i + 1) + ".png", "image/png", StubMedia.png(60, 60, 0x8E24AA + 0x202000 * i))));
        }
        String[][] bookSeed = {{"Travel Notes", "A. Walker", "North Press"}, {"Food of the Coast", "B. Cook", "Harbour Books"},
                {"Small Science", "C. Lab", "North Press"}, {"Daily Drawings", "D. Pen", "Paper House"}};
        for (int i = 0; i < bookSeed.length; i++) {
            String cover = store("book" + (i + 1) + ".png", "image/png", StubMedia.png(90, 130, 0x6D4C41 + 0x101820 * i)).path();
            books.add(m("bid", String.valueOf(i + 1), "docId", String.valueOf(i + 1), "isbn", "97800000000" + i, "title", bookSeed[i][0],
                    "subtitle", "", "author", bookSeed[i][1], "publisher", bookSeed[i][2], "publishDay", "2015010" + (i + 1),
                    "thumbnail", cover, "bigThumbnail", cover, "linkUrl", "/page?book=" + (i + 1)));
        }
        int[] colors = {0xE53935, 0x1E88E5};
        for (int i = 0; i < colors.length; i++) {
            String pack = "pack" + (i + 1);
            List<Map<String, Object>> stickers = new ArrayList<>();
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put("tab_on.png", StubMedia.png(24, 24, colors[i]));
            entries.put("tab_off.png", StubMedia.png(24, 24, 0x9E9E9E));
            for (int s = 0; s < 4; s++) {
                String file = pack + "_" + (s + 1) + ".png";
                entries.put(file, StubMedia.png(64, 64, colors[i] ^ (s * 0x303030)));
                // writing: a sticker's code is its pack's code, "-" and its number (the clip editor keeps the part before the last "-"); its original file and its image URL are named
                stickers.add(m("index", s, "packCode", pack, "code", pack + "-" + (s + 1), "stickerCode", pack + "-" + (s + 1),
                        "file_name", file, "image_original_file_name", file,
                        "image_url", "http://127.0.0.1:" + port + "/" + pack + "/original_" + file + "?type=p100_100", "image_width", 64, "image_height", 64, "view_image_width", 64, "view_image_height", 64));
            }
            try {
                entries.put("info.txt", StubExchange.JSON.writeValueAsBytes(stickers));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            byte[] zip = StubMedia.zip(entries);
            stickerPacks.put(pack, m("pack", pack, "zip", zip, "md5", StubMedia.md5(zip), "packOrder", String.valueOf(i + 1),
                    "defaultSupport", true, "isAnimated", false, "stickerType", "STATIC"));
        }
        notices.add(m("seq", 1, "type", 1, "title", "Welcome", "content", "The stand-in server is running.", "noticeType", "normal",
                "noticeLinkType", "WEB", "linkURL", "/page?notice=1", "required", "N", "exposureDate", System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        on(x -> {
            StubMedia f = files.get(x.path.split("/")[2]);
            if (f == null) {
                x.send(404, "text/plain", new byte[0]);
            } else {
                x.send(200, f.contentType, f.data);
            }
        }, "files");
        on(x -> {
            String target = shortUrls.get(x.path.substring(3));
            if (target == null) {
                x.send(404, "text/plain", new byte[0]);
            } else {
                x.redirect(target);
            }
        }, "s");
        on(this::page, "page", "viewer");
        registerMemberRoutes();
        registerPostRoutes();
        registerUploadRoutes();
        registerWarpRoutes();
        registerEditorRoutes();
        registerEditorSubScreenRoutes();
        registerOtherRoutes();
        registerHostRoutes();
    }

    private interface MemberHandler {
        void handle(StubExchange x, Member me) throws Exception;
    }

    /** A route that needs the sign-in cookie; signed out, it answers NOT_LOGIN in the Post API's form. */
    private void login(MemberHandler h, String... names) {
        on(x -> {
            Member me = me(x);
            if (me == null) {
                error(x, "NOT_LOGIN", "Sign in first.");
            } else {
                h.handle(x, me);
            }
        }, names);
    }

    /** The editor's code for a signed-out request, which its publishers send to the sign-in. */
    private static final String SE_NOT_LOGIN = "207";

    /** The same for the editor's API, in its own form. */
    private void seLogin(MemberHandler h, String... names) {
        on(x -> {
            Member me = me(x);
            if (me == null) {
                seError(x, SE_NOT_LOGIN, "Sign in first.");
            } else {
                h.handle(x, me);
            }
        }, names);
    }

    private void registerMemberRoutes() {
        login((x, me) -> ok(x, m("memberNo", me.memberNo, "userId", me.userId, "nickname", me.profile.get("penName"),
                "hasFollowing", !me.following.isEmpty(), "isRestrictedMember", false,
                "restrictedMemberInfoUrl", x.base() + "/page?restricted=" + me.memberNo, "se3UseOnly", false)), "postMemberInfo");
        on(x -> {
            String duid = x.param("duid", "");
            devices.put(duid, new LinkedHashMap<>(x.params));
            String appVersion = x.param("appVersion");
            ok(x, m("duid", duid, "appVersion", appVersion, "deviceCount", devices.size()));
        }, "appInitialize");
        login((x, me) -> ok(x, profile(me)), "profileInfo");
        login((x, me) -> {
            String data = x.param("modifyData", "");
            Map<String, Object> p = me.profile;
            switch ((int) x.longParam("type", -1)) {
                case 0: p.put("penName", data); p.put("penNameUseType", data.isEmpty() ? 0 : 1); break;
                case 1:
                    if (!data.isEmpty() && !data.matches("https?://[^\\s/]+\\.[^\\s]+")) {
                        error(x, "INVALID_INTRODUCE_URL", "Not a web address: " + data);
                        return;
                    }
                    p.put("introduceUrl", data);
                    break;
                case 2: p.put("imageUrl", null); p.put("useDefaultProfileImage", true); break;
                case 3: p.put("bgColor", data); break;
                case 4: p.put("introduceDesc", data); break;
                case 5: p.put("isUsingBadge", "Y".equalsIgnoreCase(data) || "true".equalsIgnoreCase(data) || "1".equals(data)); break;
                case 6: p.put("bgImageUrl", null); p.put("isDefaultBgImageUrl", true); p.put("bgImageLightness", 50); break;
                case 7: p.put("activityDesc", data); break;
                case 8: p.put("editorTitle", data); break;
                case 9: p.put("exposePopularPostType", x.longParam("modifyData", 0)); break;
                default: error(x, "INVALID_TYPE", "Unknown update type " + x.param("type")); return;
            }
            ok(x, profile(me));
        }, "profileUpdate");
        login((x, me) -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> sns = (List<Map<String, Object>>) me.profile.get("snsList");
            int type = (int) x.longParam("type", 0);
            sns.removeIf(s -> s.get("editorSnsType").equals(type));
            String[] names = {"", "blog", "tvcast", "cafe", "instagram", "facebook"};
            if (!x.param("modifyData", "").isEmpty()) {
                sns.add(m("editorSnsType", type, "editorSnsTypeMessage", type < names.length ? names[type] : "sns" + type,
                        "url", x.param("modifyData"), "appPlaceholder", ""));
            }
            ok(x, profile(me));
        }, "updateSnsInfo");
        login((x, me) -> {
            int type = (int) x.longParam("type", 0);
            me.profile.put("expertLinkType", type);
            me.profile.put("isUsingExpertLink", type > 0);
            // the service's names of the banner types (none, book link, one link)
            me.profile.put("expertLinkTypeMessage", type == 1 ? "책링크" : type == 2 ? "원링크" : "미사용");
            // a banner type chosen before its link is filled in: an empty link of that type
            me.profile.putIfAbsent(type == 1 ? "expertBookLink" : "expertOneLink", m("type", type == 1 ? "BOOK" : "ONE",
                    "completed", false, "notCompleted", true));
            ok(x, profile(me));
        }, "useLink");
        login((x, me) -> {
            me.profile.put("expertBookLink", m("linkUrl", x.param("bookLinkUrl"), "bgColorJson", x.param("bgColor"), "text", x.param("text"),
                    "bookThumbnailUrl", x.param("bookThumbnailUrl"), "bookTitle", x.param("bookTitle"), "type", "BOOK",
                    "completed", x.param("bookLinkUrl") != null, "notCompleted", x.param("bookLinkUrl") == null));
            ok(x, profile(me));
        }, "updateBookLink");
        login((x, me) -> {
            me.profile.put("expertOneLink", m("linkUrl", x.param("linkUrl"), "bgColorJson", x.param("bgColor"), "text", x.param("text"),
                    "type", "ONE", "completed", x.param("linkUrl") != null, "notCompleted", x.param("linkUrl") == null));
            ok(x, profile(me));
        }, "updateOneLink");
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                error(x, "NO_FILE", "No image was sent.");
                return;
            }
            me.profile.put("imageUrl", f.url(x.base()));
            me.profile.put("useDefaultProfileImage", false);
            ok(x, profile(me));
        }, "profileImageUpdate");
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                error(x, "NO_FILE", "No image was sent.");
                return;
            }
            me.profile.put("bgImageUrl", f.url(x.base()));
            me.profile.put("isDefaultBgImageUrl", false);
            me.profile.put("bgImageLightness", f.lightness());
            ok(x, profile(me));
        }, "profileBackgroundImageUpdate");

        // follow: followType + followTarget (a member number or a series number)
        login((x, me) -> {
            String target = x.param("followTarget", "");
            boolean added = me.following.add(x.param("followType", "") + ":" + target);
            if (added) {
                notify(memberByNo(target), "FOLLOW", me.profile.get("penName") + " follows you", x.base() + "/page?memberNo=" + me.memberNo);
            }
            ok(x, m("isFollowed", true));
        }, "addFollow");
        login((x, me) -> ok(x, m("isUnFollowed", me.following.remove(x.param("followType", "") + ":" + x.param("followTarget", "")))),
                "removeFollow");
        login((x, me) -> {
            String target = x.param("followTarget", "");
            ok(x, m("isFollowAble", !target.equals(String.valueOf(me.memberNo)) && !target.equals(me.userId),
                    "isFollowingExist", me.following.contains(x.param("followType", "") + ":" + target)));
        }, "checkFollowStatus");

        login((x, me) -> {
            long unread = me.notifications.stream().filter(n -> !(Boolean) n.get("read")).count();
            boolean newSubscribe = me.notifications.stream().anyMatch(n -> !(Boolean) n.get("read") && "NEW_POST".equals(n.get("type")));
            ok(x, m("notificationCount", unread, "isNewSubscribe", newSubscribe));
        }, "checkNewNotification");
        login((x, me) -> {
            String key = x.param("messageKey", "");
            me.notifications.stream().filter(n -> String.valueOf(n.get("messageKey")).equals(key)).forEach(n -> n.put("read", true));
            ok(x, m("messageKey", key, "notificationCount", me.notifications.stream().filter(n -> !(Boolean) n.get("read")).count()));
        }, "readNoti");
        on(x -> {
            Map<String, Object> n = notices.get(notices.size() - 1);
            ok(x, m("seq", n.get("seq"), "title", n.get("title"), "noticeType", n.get("noticeType"), "noticeLinkType", n.get("noticeLinkType"),
                    "exposureDate", n.get("exposureDate"), "serviceAppPackage", "com.nhn.android.post", "appVersion", latestAppVersion,
                    "link", "naverpost://bridgePage?url=" + java.net.URLEncoder.encode(x.base() + n.get("linkURL"), StandardCharsets.UTF_8), "type", n.get("type")));
        }, "communityAppNotice");

        // push settings of the member's device
        login((x, me) -> {
            pushDevice(x, me);
            ok(x, m("configAggregator", pushConfigs(me)));
        }, "npushInitialize", "npushFirstInitialize", "npushGetAllConfigs");
        login((x, me) -> {
            me.previewYn = "N";
            ok(x, m("configAggregator", pushConfigs(me)));
        }, "npushOffNaverAppConfig");
        login((x, me) -> {
            me.categoryGroups.put((int) x.longParam("groupId", 0), x.param("allowYn", "Y"));
            ok(x, m("configAggregator", pushConfigs(me)));
        }, "npushSaveCategoryGroupConfig");
        login((x, me) -> {
            me.etiquette.putAll(m("startTime", x.longParam("startTime", 0), "endTime", x.longParam("endTime", 0),
                    "useEtiquetteTime", "Y".equals(x.param("useYn"))));
            ok(x, m("configAggregator", pushConfigs(me)));
        }, "npushSaveEtiquetteTimeConfig");
        login((x, me) -> {
            pushDevice(x, me);
            me.device.put("pushActivated", x.key.equals("npushactivatedevicetoken"));
            ok(x, m("configAggregator", pushConfigs(me)));
        }, "npushActivateDeviceToken", "npushInactivateDeviceToken");
        login((x, me) -> {
            boolean had = !me.device.isEmpty();
            me.device.clear();
            ok(x, m("destroyed", had));
        }, "npushDestroyDeviceToken");
    }

    private Map<String, Object> profile(Member me) {
        Map<String, Object> p = new LinkedHashMap<>(me.profile);
        long followers = members.values().stream().filter(o -> o.following.stream()
                .anyMatch(f -> f.endsWith(":" + me.memberNo) || f.endsWith(":" + me.userId))).count();
        p.put("followerCount", followers);
        p.put("followingCount", me.following.size());
        p.put("subscribeCount", me.following.size());
        p.put("authorCommentCount", 0);
        return p;
    }

    private void pushDevice(StubExchange x, Member me) {
        for (String k : new String[] {"appId", "duId", "deviceId", "deviceType", "appVersion", "model", "os"}) {
            if (x.param(k) != null) {
                me.device.put(k, x.param(k));
            }
        }
        me.device.put("userId", me.userId);
        me.device.putIfAbsent("pushActivated", true);
        String appKey = x.param("appKey");
        me.device.put("appKey", appKey != null ? appKey : me.device.getOrDefault("appKey",
                StubMedia.md5((me.userId + me.device.get("duId") + me.device.get("appId")).getBytes(StandardCharsets.UTF_8))));
    }

    private Map<String, Object> pushConfigs(Member me) {
        List<Map<String, Object>> groups = new ArrayList<>();
        me.categoryGroups.forEach((g, allow) -> groups.add(m("groupId", g, "allowYn", allow, "appId", me.device.get("appId"),
                "appKey", me.device.get("appKey"), "duId", me.device.get("duId"), "userId", me.userId)));
        return m("availableDeviceToken", me.device.isEmpty() ? "N" : "Y", "deviceToken", me.device, "categoryGroupConfigs", groups,
                "etiquetteTimeConfig", me.etiquette, "preferencesConfig", m("appId", me.device.get("appId"),
                        "appKey", me.device.get("appKey"), "duId", me.device.get("duId"), "previewYn", me.previewYn, "userId", me.userId));
    }

    // ---------------------------------------------------------------- posts, series, likes, search data

    private void registerPostRoutes() {
        login((x, me) -> {
            JsonNode meta = tree(x.param("metaData"));
            JsonNode contents = tree(x.param("contents"));
            long no = contents.path("volumeNo").asLong(meta.path("volumeNo").asLong(-1));
            Post post = posts.get(no);
            if (post != null && post.author != me) {
                error(x, "NOT_EXIST_AUTHOR", "Only the author can change this post.");
                return;
            }
            boolean isNew = post == null;
            if (isNew) {
                post = newPost(me);
            }
            if (meta.isObject()) {
                ((ObjectNode) meta).put("volumeNo", post.volumeNo);
            }
            if (contents.isObject()) {
                ((ObjectNode) contents).put("volumeNo", post.volumeNo);
            }
            post.metaData = meta;
            post.contents = contents;
            post.title = contents.path("title").asText("");
            post.templateType = contents.path("templateType").asText(meta.path("templateType").asText("normal"));
            post.status = "false".equals(x.param("bFinish")) ? "WRITING" : "PUBLISHED";
            post.seriesNo = meta.hasNonNull("seriesNo") && meta.path("seriesNo").asLong() > 0 ? meta.path("seriesNo").asLong() : null;
            post.tags.clear();
            for (JsonNode t : meta.path("cloudTags")) {
                post.tags.add(t.asText());
            }
            for (JsonNode t : meta.path("hashTags")) {
                post.tags.add(t.asText());
            }
            for (String t : meta.path("tag").asText("").split("[,#\\s]+")) {
                if (!t.isEmpty() && !post.tags.contains(t)) {
                    post.tags.add(t);
                }
            }
            post.clips.clear();
            List<JsonNode> clips = new ArrayList<>();
            contents.path("clips").forEach(clips::add);
            clips.sort((a, b) -> Integer.compare(a.path("order").asInt(), b.path("order").asInt()));
            for (JsonNode c : clips) {
                // the service numbers a post's clips 1, 2, ... in page order (the app reads clipNo as a number), the result page after them
                // a PC-written post's clip with moreclip 1 is the more page of the clip before it: numbered and served like
                // any clip, but no page of its own (volumeMetadata hands its number on as that clip's moreClipNo)
                boolean more = c.path("moreclip").asInt() == 1 && !post.clips.isEmpty() && "PC".equals(meta.path("editPlatformType").asText());
                if (more) {
                    post.clips.get(post.clips.size() - 1).put("moreClipNo", String.valueOf(post.clips.size() + 1));
                }
                post.clips.add(m("clipNo", String.valueOf(post.clips.size() + 1), "title", c.path("title").asText(""),
                        "html", c.path("content").asText(""), "moreClipNo", null, "isMore", more));
            }
            post.images.clear();
            for (JsonNode a : contents.path("attachs")) {
                String path = a.path("path").asText("");
                if (a.path("type").asText("").toLowerCase(Locale.ROOT).matches(".*(photo|image).*") || path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                    post.images.add(path);
                }
            }
            post.modifyDate = System.currentTimeMillis();
            if (isNew && "PUBLISHED".equals(post.status)) {
                announce(x, post);
            }
            ok(x, m("volumeNo", post.volumeNo, "viewerUrl", viewerUrl(x, post)));
        }, "publishPost");
        on(x -> {
            Post post = posts.get(x.longParam("volumeNo", -1));
            Member me = me(x);
            if (post == null || ("WRITING".equals(post.status) && post.author != me)) {
                error(x, "NOT_EXIST_VOLUME", "No such post.");
                return;
            }
            List<Map<String, Object>> clips = new ArrayList<>();
            List<Map<String, Object>> toc = new ArrayList<>();
            for (int i = 0; i < post.clips.size(); i++) {
                Map<String, Object> c = post.clips.get(i);
                if (Boolean.TRUE.equals(c.get("isMore"))) {
                    continue;
                }
                clips.add(m("clipNo", c.get("clipNo"), "moreClipNo", c.get("moreClipNo"), "isCover", i == 0, "isNav", false, "isResultPage", false));
                if (!String.valueOf(c.get("title")).isEmpty()) {
                    toc.add(m("clipNo", c.get("clipNo"), "title", c.get("title")));
                }
            }
            clips.add(m("clipNo", String.valueOf(post.clips.size() + 1), "isCover", false, "isNav", false, "isResultPage", true));
            List<Long> all = new ArrayList<>();
            List<Long> own = new ArrayList<>();
            List<Long> inSeries = new ArrayList<>();
            for (Post p : posts.values()) {
                if ("PUBLISHED".equals(p.status)) {
                    all.add(p.volumeNo);
                    if (p.author == post.author) {
                        own.add(p.volumeNo);
                    }
                    if (post.seriesNo != null && post.seriesNo.equals(p.seriesNo)) {
                        inSeries.add(p.volumeNo);
                    }
                }
            }
            Map<String, Object> s = post.seriesNo == null ? null : series.get(post.seriesNo);
            Map<String, Object> r = m("volumeNo", String.valueOf(post.volumeNo), "title", post.title, "createDate", post.createDate,
                    "authorNo", String.valueOf(post.author.memberNo), "authorId", post.author.userId, "authorName", post.author.profile.get("penName"),
                    "templateType", post.templateType, "editPlatformType", post.seDocumentId != null ? "SE3"
                            : post.metaData == null ? "APP" : post.metaData.path("editPlatformType").asText("APP"),
                    "volumeStatusType", post.status, "backgroundType", "WHITE", "viewerUrl", viewerUrl(x, post), "clips", clips,
                    "tableOfContents", toc, "commentCount", post.comments.size(), "repostCount", 0, "repost", false, "epubVersion", 2,
                    "imageUrl", post.images.isEmpty() ? null : absolute(x, post.images.get(0)),
                    "pickImageUrl", post.images.isEmpty() ? null : absolute(x, post.images.get(0)),
                    "isEditableAtApp", post.author == me, "isSoundPlayInfoExist", soundInfos.containsKey(post.volumeNo),
                    "seriesNo", post.seriesNo == null ? 0 : post.seriesNo, "seriesTitle", s == null ? null : s.get("title"), "seriesType", s == null ? null : "NORMAL",
                    "isSubscribeAuthor", me != null && me.following.stream().anyMatch(f -> f.endsWith(":" + post.author.memberNo)),
                    "isSubscribeSeries", me != null && post.seriesNo != null && me.following.stream().anyMatch(f -> f.endsWith(":" + post.seriesNo)));
            neighbours(r, "", all, post.volumeNo);
            neighbours(r, "Series", inSeries, post.volumeNo);
            ok(x, r);
        }, "volumeMetadata");
        on(x -> {
            Post post = posts.get(x.longParam("volumeNo", -1));
            List<Map<String, Object>> images = new ArrayList<>();
            if (post != null) {
                for (String img : post.images) {
                    images.add(m("imageId", img.replaceAll(".*/files/([^/]+)/.*", "$1"), "imageUrl", absolute(x, img), "objectId", post.volumeNo + "_" + images.size()));
                }
            }
            ok(x, m("volumeNo", x.param("volumeNo"), "imageFileVO", images));
        }, "imageList");
        login((x, me) -> {
            Post post = posts.get(x.longParam("volumeNo", -1));
            if (post == null || post.author != me) {
                error(x, post == null ? "NOT_EXIST_VOLUME" : "NOT_EXIST_AUTHOR", "Only the author can delete a post.");
                return;
            }
            posts.remove(post.volumeNo);
            ok(x, m("volumeNo", post.volumeNo));
        }, "deleteVolume");
        login((x, me) -> {
            Post post = posts.get(x.longParam("volumeNo", -1));
            if (post == null || post.author != me) {
                error(x, post == null ? "NOT_EXIST_VOLUME" : "NOT_EXIST_AUTHOR", "Only the author can edit a post.");
                return;
            }
            // writing: the service always sends the author's comment, empty when there is none
            ObjectNode meta = post.metaData.isObject() ? ((ObjectNode) post.metaData).deepCopy() : StubExchange.JSON.createObjectNode();
            if (!meta.hasNonNull("volumeAuthorComment")) {
                meta.put("volumeAuthorComment", "");
            }
            // the editor reads editPlatformType as a number: the "PC" mark is for the viewer's volumeMetadata alone
            if (!meta.path("editPlatformType").isNumber()) {
                meta.remove("editPlatformType");
            }
            ok(x, m("volumeNo", post.volumeNo, "memberNo", me.memberNo, "userId", me.userId, "authorName", me.profile.get("penName"),
                    "volumeType", post.templateType, "contents", post.contents, "contentsMetaData", meta));
        }, "editVolume");
        login((x, me) -> {
            List<Map<String, Object>> boards = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : series.entrySet()) {
                if (e.getValue().get("owner") == me && "PUBLISHED".equals(e.getValue().get("status"))) {
                    boards.add(m("seriesNo", e.getKey(), "name", e.getValue().get("title"), "openType", 0, "seriesType", 0,
                            "categoryNo", e.getValue().get("categoryNo")));
                }
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> sns = (List<Map<String, Object>>) me.profile.get("snsList");
            ok(x, m("cmtType", 1, "comOrderType", 1, "isBlockedUser", false, "categoryList", categories, "boardSelection", boards,
                    "openType", 0, "isTermsAccepted", true, "isLinkFacebook", sns.stream().anyMatch(s -> s.get("editorSnsType").equals(5)),
                    "isLinkTwitter", false));
        }, "postMetaInfo");
        on(x -> ok(x, categories), "getCategoryList", "seriesCategory");
        login((x, me) -> {
            String type = x.param("type", "").toLowerCase(Locale.ROOT);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> sns = (List<Map<String, Object>>) me.profile.get("snsList");
            ok(x, m("isLink", sns.stream().anyMatch(s -> type.contains(String.valueOf(s.get("editorSnsTypeMessage"))))));
        }, "isLinkService");

        // series ("boards")
        login((x, me) -> {
            long no = ++sequence;
            series.put(no, m("owner", me, "title", x.param("title", ""), "tag", x.param("tag", ""), "categoryNo", (int) x.longParam("categoryNo", 0),
                    "status", "PUBLISHED"));
            ok(x, m("seriesNo", no));
        }, "createPostBoard");
        login((x, me) -> {
            Map<String, Object> s = series.get(x.longParam("seriesNo", -1));
            ok(x, s == null ? m("status", "NOT_EXIST") : m("masterNo", ((Member) s.get("owner")).memberNo, "status", s.get("status"),
                    "title", s.get("title"), "categoryNo", s.get("categoryNo"), "tag", s.get("tag")));
        }, "seriesStatus");
        login((x, me) -> {
            long no = x.longParam("seriesNo", -1);
            Map<String, Object> s = series.get(no);
            if (s == null || s.get("owner") != me) {
                error(x, "NOT_EXIST_AUTHOR", "Only the owner can change a series.");
                return;
            }
            if (x.key.equals("removeseries")) {
                series.remove(no);
                posts.values().stream().filter(p -> Long.valueOf(no).equals(p.seriesNo)).forEach(p -> p.seriesNo = null);
            } else {
                s.putAll(m("title", x.param("title", (String) s.get("title")), "categoryNo", (int) x.longParam("categoryNo", 0),
                        "tag", x.param("tag", ""), "status", x.param("status", "PUBLISHED")));
            }
            ok(x, m("seriesNo", no));
        }, "removeSeries", "modifySeries");

        login((x, me) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.author == me && "WRITING".equals(p.status)) {
                    list.add(m("volumeNo", p.volumeNo, "templateType", p.templateType, "clipCount", p.clips.size(), "title", p.title,
                            "modifyDate", p.modifyDate, "blogPublish", p.metaData != null && p.metaData.path("blogPublish").asInt() == 1));
                }
            }
            list.sort((a, b) -> Long.compare((Long) b.get("modifyDate"), (Long) a.get("modifyDate")));
            int size = (int) Math.max(1, x.longParam("pageSize", 20));
            int page = (int) Math.max(1, x.longParam("page", 1));
            ok(x, m("totalCount", list.size(), "totalPageCount", (list.size() + size - 1) / size,
                    "writingPostList", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
        }, "writingPostList");
        login((x, me) -> {
            int deleted = 0;
            for (String no : list(x.param("volumeNoList"))) {
                Post p = posts.get(number(no));
                if (p != null && p.author == me && "WRITING".equals(p.status)) {
                    posts.remove(p.volumeNo);
                    deleted++;
                }
            }
            ok(x, m("deletedCount", deleted));
        }, "deleteWritingPost");

        // likes on "<volumeNo>_<authorNo>"
        on(x -> {
            String id = x.param("contentsId", "");
            Member me = me(x);
            Set<String> who = likes.getOrDefault(id, Collections.emptySet());
            String token = UUID.randomUUID().toString();
            tokens.put(token, id);
            ok(x, m("likeItContentsYn", me != null && who.contains(me.userId) ? "Y" : "N", "likeItContent", m("contentsId", id,
                    "likeItCount", who.size()), "likeItToken", token, "resultStatusCode", 0, "timestamp", System.currentTimeMillis()));
        }, "likeitContent");
        login((x, me) -> {
            String id = x.param("contentsId", "");
            if (likes.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(me.userId)) {
                Post post = posts.get(number(id.replaceAll("_.*", "")));
                if (post != null && post.author != me) {
                    notify(post.author, "LIKE", me.profile.get("penName") + " likes " + post.title, viewerUrl(x, post));
                }
            }
            ok(x, m("resultStatusCode", 0, "resultMessage", "", "contentsId", id, "likeItCount", likes.get(id).size(), "likeItContentsYn", "Y"));
        }, "likeitContentAdd");
        login((x, me) -> {
            String id = x.param("contentsId", "");
            Set<String> who = likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
            who.remove(me.userId);
            ok(x, m("resultStatusCode", 0, "resultMessage", "", "contents", m("contentsId", id, "likeItCount", who.size(),
                    "serviceId", "POST", "serviceName", "POST")));
        }, "likeitUnlikeContent");

        // bookmarks
        login((x, me) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String url : list(x.param("urls"))) {
                String hash = urlHash(url);
                out.add(m("url", url, "urlHash", hash, "exist", me.bookmarks.containsKey(hash)));
            }
            ok(x, m("list", out));
        }, "bookMarkCheck");
        login((x, me) -> {
            String url = x.param("url", "");
            Map<String, Object> b = m("urlHash", urlHash(url), "title", x.param("title", url), "url", url);
            me.bookmarks.put(urlHash(url), b);
            ok(x, b);
        }, "bookMarkAdd");
        login((x, me) -> {
            int n = 0;
            for (String h : list(x.param("urlHashs"))) {
                n += me.bookmarks.remove(h) != null ? 1 : 0;
            }
            ok(x, m("deletedCount", n));
        }, "bookMarkDelete");
        login((x, me) -> {
            StringBuilder sb = new StringBuilder("<h1>Bookmarks</h1><ul>");
            me.bookmarks.values().forEach(b -> sb.append("<li><a href=\"").append(StubExchange.esc((String) b.get("url"))).append("\">")
                    .append(StubExchange.esc((String) b.get("title"))).append("</a></li>"));
            x.html("Bookmarks", null, sb.append("</ul>").toString());
        }, "bookMarkList");

        on(x -> {
            String url = x.param("url", "");
            String code = Long.toString(Long.parseLong(urlHash(url)), 36);
            shortUrls.put(code, url);
            ok(x, x.base() + "/s/" + code);
        }, "shortUrl");
        on(x -> ok(x, m("count", counts.get("sharelog"))), "shareLog");
        on(x -> {
            String q = x.param("q", "");
            x.json(m("query", new String[] {q}, "items", new Object[] {tagItems(q)}));
        }, "ac");
        placeSearch();
    }

    // ---------------------------------------------------------------- place search (write/location/LocationApiBO)

    /** Places of the local map search: name, address, longitude, latitude. */
    private static final String[][] PLACES = {
            {"Seoul City Hall", "110 Sejong-daero, Jung-gu, Seoul", "126.9779", "37.5663"},
            {"Deoksugung Palace", "99 Sejong-daero, Jung-gu, Seoul", "126.9751", "37.5658"},
            {"Seoul Plaza", "Taepyeongno 1-ga, Jung-gu, Seoul", "126.9780", "37.5656"},
            {"Gwanghwamun Square", "172 Sejong-daero, Jongno-gu, Seoul", "126.9769", "37.5725"}};

    private static boolean isLocal(double lng, double lat) {
        return lng > 124 && lng < 132 && lat > 33 && lat < 39;
    }

    /**
     * Unlike a real place search, which can find any place, this one looks only through the four
     * fixed PLACES entries. It matches the query as a case-insensitive part of the name, and an
     * empty query returns all four.
     */
    private List<Map<String, Object>> places(String query) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String[] p = PLACES[i];
            if (query.isEmpty() || p[0].toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                items.add(m("code", 1001 + i, "name", p[0], "address", p[1], "longitude", Double.parseDouble(p[2]),
                        "latitude", Double.parseDouble(p[3]), "placeType", "place"));
            }
        }
        return items;
    }

    private void placeSearch() {
        on(x -> {
            List<Object> result = new ArrayList<>();
            for (String c : x.param("coordinates", "").split(";")) {
                String[] xy = c.split(",");
                result.add(m("coordinate", c, "isLocalCoordinate",
                        isLocal(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]))));
            }
            x.json(m("result", result));
        }, "checkLocalCoordinate");
        on(x -> {
            double lng = Double.parseDouble(x.param("x", "0"));
            double lat = Double.parseDouble(x.param("y", "0"));
            // A real reverse geocoder gives the address at the point asked for. This one always
            // answers with the address of whichever of the four fixed places lies nearest on the
            // plain longitude and latitude plane, however far away the point is, and echoes back
            // the point it was asked about.
            String[] nearest = PLACES[0];
            for (String[] p : PLACES) {
                if (Math.hypot(Double.parseDouble(p[2]) - lng, Double.parseDouble(p[3]) - lat)
                        < Math.hypot(Double.parseDouble(nearest[2]) - lng, Double.parseDouble(nearest[3]) - lat)) {
                    nearest = p;
                }
            }
            String[] a = nearest[1].split(", ");
            x.json(m("message", m("result", m("items", List.of(m("addrDo", a[2], "addrSi", a[1], "addrDong", a[0],
                    "jibun", m("number", ""), "longitude", lng, "latitude", lat))))));
        }, "coordToAddr");
        on(x -> {
            List<Map<String, Object>> all = places(x.param("query", ""));
            int size = Integer.parseInt(x.param("size", "20"));
            int from = Math.min(all.size(), (Integer.parseInt(x.param("page", "1")) - 1) * size);
            x.json(m("message", m("result", m("items", all.subList(from, Math.min(all.size(), from + size)),
                    "totalCount", String.valueOf(all.size())))));
        }, "searchPlaceList");
        // Google's place and geocoding services answer "OK" with their results when they find
        // something. These three routes always answer "ZERO_RESULTS" with an empty results list,
        // whatever the request holds.
        on(x -> x.json(m("status", "ZERO_RESULTS", "results", List.of())),
                "googleNearbySearch", "googleTextSearch", "googleCoordToAddr");
        on(x -> {
            String q = x.param("q", "");
            List<Object> items = new ArrayList<>();
            // Suggestions come only from the names of the four fixed places, so a query that names
            // no part of them yields an empty list.
            places(q).forEach(p -> items.add(List.of(p.get("name"))));
            x.json(m("query", new String[] {q}, "items", List.of(items)));
        }, "placeAutoComplete");
    }

    private Post newPost(Member me) {
        Post post = new Post();
        post.volumeNo = ++sequence;
        post.author = me;
        post.createDate = System.currentTimeMillis();
        posts.put(post.volumeNo, post);
        return post;
    }

    /** A new post is news to the author's followers. */
    private void announce(StubExchange x, Post post) {
        for (Member o : members.values()) {
            if (o.following.stream().anyMatch(f -> f.endsWith(":" + post.author.memberNo) || f.endsWith(":" + post.author.userId)
                    || (post.seriesNo != null && f.endsWith(":" + post.seriesNo)))) {
                notify(o, "NEW_POST", post.author.profile.get("penName") + ": " + post.title, viewerUrl(x, post));
            }
        }
    }

    /** The posts before and after this one, with their authors, which the viewer needs to open them. */
    private void neighbours(Map<String, Object> r, String kind, List<Long> nos, long no) {
        int i = nos.indexOf(no);
        Long prev = i > 0 ? nos.get(i - 1) : null;
        Long next = i >= 0 && i < nos.size() - 1 ? nos.get(i + 1) : null;
        r.put("prev" + kind + "VolumeNo", prev);
        r.put("next" + kind + "VolumeNo", next);
        r.put("prev" + kind + "VolumeAuthorNo", prev == null ? null : posts.get(prev).author.memberNo);
        r.put("next" + kind + "VolumeAuthorNo", next == null ? null : posts.get(next).author.memberNo);
    }

    private String viewerUrl(StubExchange x, Post post) {
        return x.base() + viewerPath + "?volumeNo=" + post.volumeNo + "&memberNo=" + post.author.memberNo;
    }

    private static String absolute(StubExchange x, String url) {
        return url.startsWith("/") ? x.base() + url : url;
    }

    private static String urlHash(String url) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(url.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }

    /** Tags of the published posts that start with (or contain) q, most used first, as [[[tag],[count]],...]. */
    private List<Object> tagItems(String q) {
        Map<String, Integer> use = new TreeMap<>();
        String ql = q.toLowerCase(Locale.ROOT);
        for (Post p : posts.values()) {
            if ("PUBLISHED".equals(p.status)) {
                p.tags.stream().filter(t -> t.toLowerCase(Locale.ROOT).contains(ql)).forEach(t -> use.merge(t, 1, Integer::sum));
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(use.entrySet());
        sorted.sort((a, b) -> {
            boolean pa = a.getKey().toLowerCase(Locale.ROOT).startsWith(ql);
            boolean pb = b.getKey().toLowerCase(Locale.ROOT).startsWith(ql);
            return pa != pb ? (pa ? -1 : 1) : b.getValue() - a.getValue();
        });
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted) {
            items.add(new Object[] {new String[] {e.getKey()}, new String[] {String.valueOf(e.getValue())}});
        }
        return items;
    }

    // ---------------------------------------------------------------- uploads (photo, video, file, audio)

    private void registerUploadRoutes() {
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                error(x, "NO_FILE", "No image was sent.");
                return;
            }
            ok(x, m("imageUrl", f.url(x.base()), "imageId", f.id, "imageTag", "<img id=\"" + f.id + "\" src=\"" + f.url(x.base()) + "\">",
                    "width", f.width, "height", f.height));
        }, "imageUpload");
        on(x -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                x.send(400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
                return;
            }
            x.xml(StubExchange.el("item", m("url", f.url(x.base()), "path", f.path(), "fileName", f.name, "fileSize", f.data.length,
                    "width", f.width, "height", f.height, "thumbnail", f.url(x.base()), "animatedCnt", 0)));
        }, "simpleUpload");
        login((x, me) -> {
            String key = UUID.randomUUID().toString();
            videoChunks.put(key, new TreeMap<>());
            x.json(m("resultCode", "true", "key", key));
        }, "videoUploadKey");
        login((x, me) -> {
            String key = x.param("key", "");
            TreeMap<Integer, byte[]> chunks = videoChunks.get(key);
            StubExchange.Part part = x.file();
            if (chunks == null || part == null) {
                x.json(m("resultCode", "false", "message", chunks == null ? "unknown key" : "no data"));
                return;
            }
            int cn = (int) x.longParam("cn", chunks.size());
            chunks.put(cn, part.data);
            videoSizes.put(key, x.longParam("fs", -1));
            x.json(m("resultCode", "true", "key", key, "cn", cn, "data", m("chunkNum", String.valueOf(cn), "chunkSize", String.valueOf(part.data.length))));
        }, "videoChunkUpload", "videoUploadChunk");
        login((x, me) -> {
            String key = x.param("key", "");
            StubMedia f = assemble(key, x.param("fn", key + ".mp4"), videoSizes.getOrDefault(key, -1L));
            if (f == null) {
                x.json(m("resultCode", "false", "message", videoChunks.containsKey(key) ? "missing chunks" : "unknown key"));
                return;
            }
            x.json(m("resultCode", "true", "key", key, "fileUrl", f.url(x.base())));
        }, "videoCompleteUploadFile", "videoUploadComplete");
        login((x, me) -> {
            StubMedia f = videos.get(x.param("key", ""));
            if (f == null) {
                x.json(m("resultCode", "false", "message", "no video for this key"));
                return;
            }
            long[] probe = mp4Probe(f.data);
            x.json(m("resultCode", "true", "data", m("videoId", f.id, "inKey", x.param("key"), "thumbnailList", new String[] {thumbnail(x, f)},
                    "logoImage", thumbnail(x, f), "originthumbnail", thumbnail(x, f), "fileUrl", f.url(x.base()), "playTime", probe[0] / 1000.0,
                    "fileSize", String.valueOf(f.data.length), "sourceWidth", String.valueOf(probe[1]), "sourceHeight", String.valueOf(probe[2]),
                    "encodingWidth", String.valueOf(probe[1]), "encodingHeight", String.valueOf(probe[2]))));
        }, "videoVideoInfo", "videoUploadGetInfo");
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                x.xml(StubExchange.el("Result", m("ResultCode", 1)));
                return;
            }
            x.xml(StubExchange.el("Result", m("ResultCode", 0, "VideoInfo", m("Vid", f.id, "LogoImage", thumbnail(x, f), "PlayTime", mp4Probe(f.data)[0] / 1000.0))));
        }, "videoSingleUpload");
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                x.json(m("message", m("error", m("code", "NO_FILE", "message", "No file was sent."))));
                return;
            }
            Map<String, Object> r = m("fileName", f.name, "fileSize", f.data.length, "fileUrl", f.url(x.base()), "url", f.url(x.base()), "fileId", f.id);
            x.json(m("message", m("result", r), "result", r));
        }, "attachFile");
        on(x -> {
            Member me = me(x);
            StubMedia f = me == null ? null : storeUpload(x);
            if (f == null) {
                seError(x, me == null ? SE_NOT_LOGIN : "NO_FILE", me == null ? "Sign in first." : "No file was sent.");
                return;
            }
            seOk(x, m("audioId", f.id, "fileName", f.name, "fileSize", String.valueOf(f.data.length), "url", f.url(x.base())));
        }, "uploadAudio");

        // sound platform (recorded voice and background music of a post)
        login((x, me) -> {
            StubMedia f = storeUpload(x);
            if (f == null) {
                error(x, "NO_FILE", "No audio was sent.");
                return;
            }
            ok(x, m("audioId", f.id, "filename", x.param("filename", f.name), "url", f.url(x.base())));
        }, "spUploadAudio");
        login((x, me) -> {
            StubMedia f = files.get(x.param("audioId", ""));
            boolean download = x.key.equals("spdownloadurl");
            if (f == null) {
                error(x, "NOT_EXIST_AUDIO", "No such audio.");
            } else {
                ok(x, m(download ? "downloadUrl" : "playUrl", f.url(x.base())));
            }
        }, "spPlayUrl", "spDownloadUrl");
        login((x, me) -> {
            long no = x.longParam("volumeNo", -1);
            List<JsonNode> infos = soundInfos.computeIfAbsent(no, k -> new ArrayList<>());
            ObjectNode info = (ObjectNode) (tree(x.param("contents")).isObject() ? tree(x.param("contents")) : StubExchange.JSON.createObjectNode());
            info.put("audioId", x.param("audioId")).put("filename", x.param("filename")).put("bgmNo", x.param("bgmNo"))
                    .put("voiceAuthorNo", x.param("voiceAuthorNo"));
            // a member's sound of a post is saved again over the old one
            infos.removeIf(old -> old.path("voiceAuthorNo").asText().equals(x.param("voiceAuthorNo")));
            infos.add(info);
            ok(x, m("volumeNo", no, "count", infos.size()));
        }, "spUploadContent");
        on(x -> {
            // each play info as the viewer reads it (the viewer asks without signing in): the saved sound model as a JSON string, and the state of its audio
            List<Object> found = new ArrayList<>();
            for (JsonNode info : soundInfos.getOrDefault(x.longParam("volumeNo", -1), Collections.emptyList())) {
                found.add(m("audioId", info.path("audioId").asText(), "contents", info.toString(), "status", "OK",
                        "volumeNo", x.longParam("volumeNo", -1), "voiceAuthorNo", info.path("voiceAuthorNo").asText()));
            }
            ok(x, found);
        }, "spPlayInfoFind");
        login((x, me) -> {
            List<JsonNode> removed = soundInfos.remove(x.longParam("volumeNo", -1));
            ok(x, m("deletedCount", removed == null ? 0 : removed.size()));
        }, "spDeletePlayInfo");
        login((x, me) -> {
            Map<Integer, Map<String, Object>> byFeeling = new TreeMap<>();
            for (Map<String, Object> b : bgms) {
                Map<String, Object> feeling = byFeeling.computeIfAbsent((Integer) b.get("categoryNo"),
                        c -> m("categoryNo", c, "feeling", b.get("feeling"), "list", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> l = (List<Object>) feeling.get("list");
                Map<String, Object> vo = new LinkedHashMap<>(b);
                vo.remove("feeling");
                l.add(vo);
            }
            ok(x, m("imageDomain", x.base(), "allBgmsPerFeeling", new ArrayList<>(byFeeling.values())));
        }, "spAllBgm");
        login((x, me) -> {
            for (Map<String, Object> b : bgms) {
                if (String.valueOf(b.get("bgmNo")).equals(x.param("bgmNo"))) {
                    ok(x, m("playUrl", files.get((String) b.get("audioId")).url(x.base())));
                    return;
                }
            }
            error(x, "NOT_EXIST_BGM", "No such music.");
        }, "spBgmPlayUrl");
    }

    /** The editor's chunked video upload: a session on the warp host, chunks, then the nexus host's video facts. */
    private void registerWarpRoutes() {
        on(x -> {
            JsonNode req = x.json == null ? StubExchange.JSON.createObjectNode() : x.json;
            String user = tokens.get(req.path("token").asText(""));
            if (user == null) {
                x.send(401, "application/json", "{\"code\":\"INVALID_TOKEN\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = UUID.randomUUID().toString();
            videoChunks.put(key, new TreeMap<>());
            long now = System.currentTimeMillis();
            x.json(m("key", key, "serviceId", 0, "sessionTime", now, "sessionExpiredTime", now + 3600_000L,
                    "fileName", req.path("fileName").asText(), "fileSize", req.path("fileSize").asLong(), "fileSizeLimit", 1L << 32,
                    "chunkSize", req.path("chunkSize").asInt(), "userId", user, "chunkUpload", true, "region", "local",
                    "servers", Collections.singletonList(x.base() + "/warp"), "delayIngestion", "N"));
        }, "sessions");
        on(x -> {
            String key = x.param("key", "");
            TreeMap<Integer, byte[]> chunks = videoChunks.get(key);
            StubExchange.Part part = x.file();
            int index = (int) x.longParam("chunkIndex", 0);
            if (chunks == null || part == null) {
                x.json(m("result", false, "chunkIndex", index, "chunkSize", 0));
                return;
            }
            chunks.put(index, part.data);
            assemble(key, x.param("fileName", key + ".mp4"), x.longParam("fileSize", -1));
            x.json(m("result", true, "chunkIndex", index, "chunkSize", part.data.length));
        }, "warpChunk");
        on(x -> {
            String key = x.path.replaceAll(".*/files/([^/]+)/additionalInfo$", "$1");
            JsonNode req = x.json == null ? StubExchange.JSON.createObjectNode() : x.json;
            encodeTypes.put(key, req.path("encodeType").asText("NORMAL"));
            x.json(req);
        }, "additionalInfo");
        on(x -> {
            String query = x.json != null ? x.json.path("query").asText() : new String(x.body, StandardCharsets.UTF_8);
            Matcher id = Pattern.compile("id\\s*:\\s*\\\\?\"([^\"\\\\]+)").matcher(query);
            Matcher type = Pattern.compile("type\\s*:\\s*\\[\\s*\\\\?\"(\\w+)").matcher(query);
            String key = id.find() ? id.group(1) : "";
            String kind = type.find() ? type.group(1) : "";
            StubMedia f = videos.get(key);
            List<Object> data = new ArrayList<>();
            if (f != null) {
                long[] probe = mp4Probe(f.data);
                if ("Ingest".equalsIgnoreCase(kind)) {
                    data.add(m("encodeType", encodeTypes.getOrDefault(key, "NORMAL"), "videoId", f.id));
                } else if ("VideoHeader".equalsIgnoreCase(kind)) {
                    data.add(m("rotation", 0, "fps", 30.0, "audioCodec", "aac", "audioBitrate", 0.0, "videoBitrate", 0.0,
                            "duration", probe[0] / 1000.0, "audioChannel", 0, "audioSamplingBit", 0, "audioSamplingRate", 0.0,
                            "fileSize", f.data.length, "width", probe[1], "height", probe[2], "videoCodec", "h264"));
                } else {
                    data.add(m("timeMark", 0.0, "path", thumbnail(x, f), "videoId", f.id, "type", "SNAPSHOT"));
                }
            }
            String status = f != null ? "done" : videoChunks.containsKey(key) ? "processing" : "error";
            x.json(m("code", "SUCCESS", "codeName", "success", "message", "", "errors", new ArrayList<>(), "data",
                    m("video", Collections.singletonList(m("type", kind, "status", status, "errors", new ArrayList<>(), "data", data)))));
        }, "nexus");
    }

    /** The chunks of an upload joined in their numbers' order, once they add up to the expected size (if one was given). */
    private StubMedia assemble(String key, String name, long expectedSize) {
        TreeMap<Integer, byte[]> chunks = videoChunks.get(key);
        if (videos.containsKey(key) || chunks == null || chunks.isEmpty()) {
            return videos.get(key);
        }
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        chunks.values().forEach(all::writeBytes);
        if (expectedSize >= 0 && all.size() != expectedSize) {
            return null;
        }
        StubMedia f = store(name, null, all.toByteArray());
        videos.put(key, f);
        return f;
    }

    /** Duration (ms), width and height of an MP4 from its mvhd and tkhd boxes; zeros when they are not found. */
    static long[] mp4Probe(byte[] d) {
        long[] r = new long[3];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(d);
        for (int i = 4; i + 32 < d.length; i++) {
            if (d[i] == 'm' && d[i + 1] == 'v' && d[i + 2] == 'h' && d[i + 3] == 'd' && r[0] == 0) {
                boolean v1 = d[i + 4] == 1;
                long scale = b.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL;
                long duration = v1 ? b.getLong(i + 28) : b.getInt(i + 20) & 0xffffffffL;
                r[0] = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (d[i] == 't' && d[i + 1] == 'k' && d[i + 2] == 'h' && d[i + 3] == 'd' && r[1] == 0) {
                int end = i - 4 + b.getInt(i - 4);
                if (end <= d.length && end - 8 > i) {
                    r[1] = b.getInt(end - 8) >>> 16;
                    r[2] = b.getInt(end - 4) >>> 16;
                }
            }
        }
        return r;
    }

    /** A still for an uploaded video: a placeholder image stored next to it. */
    private String thumbnail(StubExchange x, StubMedia video) {
        return thumbnails.computeIfAbsent(video.id, id -> store(id + "_thumb.png", "image/png", StubMedia.png(160, 90, 0x37474F))).url(x.base());
    }

    // ---------------------------------------------------------------- editor: config, token, publish, temp-save, OG link

    private void registerEditorRoutes() {
        seLogin((x, me) -> seOk(x, m("serviceConfig", m("imageDomain", x.base(), "thumbnailDomain", x.base(),
                "photoinfraServiceName", x.param("serviceId", "post"), "photoinfraApiKey", x.param("serviceId", "post"),
                "videoinfraServiceId", x.param("serviceId", "post"), "mobileThumbnailDefaultType", "w750",
                "photoUploadHost", x.base() + "/photo", "useEventTemplate", "false"),
                "userConfig", m("minWidthOfWideImage", "600", "talktalkAccounts", talktalkAccounts(me)))), "UserServiceConfig");
        seLogin((x, me) -> {
            String key = UUID.randomUUID().toString();
            tokens.put(key, me.userId);
            seOk(x, m("sessionKey", key));
        }, "photoInfraSessionKey", "PhotoinfraSessionKey");
        on(x -> {
            Member me = me(x);
            if (me == null) {
                x.json(m("resultStatus", "error", "errorCode", "NOT_LOGIN", "result", m("errorCode", "NOT_LOGIN", "errorMessage", "Sign in first.")));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, me.userId);
            x.json(m("resultStatus", "success", "token", token, "willExpiredAt", iso(System.currentTimeMillis() + 3600_000L), "expiredSec", 3600));
        }, "editorToken");
        on(x -> {
            if (!v2Signed(x)) {
                return;
            }
            String[] seg = x.path.split("/");
            x.json(m("editorInfo", m("serverHost", x.base()), "infraInfo", m("photoInfra", m("pcThumbnailDefaultType", "w966",
                    "mobileThumbnailDefaultType", "w750", "photoinfraServiceName", "post", "imageDomain", x.base(), "thumbnailDomain", x.base(),
                    "photoUploadHost", x.base() + "/photo"), "videoInfra", m("warpHost", x.base() + "/warp",
                    "serviceId", seg.length > 3 ? seg[seg.length - 3] : "post", "nexusHost", x.base() + "/nexus")),
                    "userInfo", me(x) == null ? null : m("pageId", me(x).userId, "userId", me(x).userId)));
        }, "service_config");
        on(x -> {
            if (!v2Signed(x)) {
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, x.param("userId", ""));
            long now = System.currentTimeMillis();
            x.json(m("token", token, "type", "Bearer", "data", m("serviceId", x.param("serviceId"), "userId", x.param("userId")),
                    "createTime", now, "expireTime", now + 3600_000L, "version", "v1"));
        }, "token");
        on(x -> {
            if (!v2Signed(x)) {
                return;
            }
            boolean known = x.json != null && x.json.size() > 0;
            x.json(m("code", known ? "SUCCESS" : "INVALID_REQUEST", "codeName", known ? "success" : "invalid", "message",
                    known ? "Cover changed." : "No cover was given."));
        }, "cover");
        on(x -> seOk(x, m("serviceEnabled", true)), "serviceStatus");
        on(x -> {
            String q = x.param("query", "");
            seOk(x, m("query", new String[] {q}, "items", new Object[] {tagItems(q)}));
        }, "tagAutoComplete");
        on(x -> {
            // the map image of the requested size and scale, its colour taken from the centre, so other places look other
            String[] size = x.param("size", "300x200").split("x");
            int scale = (int) Math.max(1, Math.min(2, x.longParam("scale", 1)));
            int w = (int) Math.max(1, Math.min(640, number(size[0]))) * scale;
            int h = (int) Math.max(1, Math.min(640, number(size.length > 1 ? size[1] : size[0]))) * scale;
            String center = x.param("center", "");
            // No map is drawn, unlike a real static map of the place. The image only has the
            // requested size, each side capped at 640 and then multiplied by a scale of 1 or 2,
            // and its colour comes from the hash of the centre text. The same centre therefore
            // always gives the same colour, and every request stores a new file.
            StubMedia map = store("map_" + x.param("zoom", "") + ".png", "image/png", StubMedia.png(w, h, center.hashCode() & 0x7F7F7F | 0x408040));
            seOk(x, m("resultStatus", "success", "result", m("url", map.url(x.base()))));
        }, "googleStaticMap");
        on(x -> material(x, books, "t", "title", "a", "author"), "materialBook", "materialBook_recommend");
        on(x -> {
            List<Map<String, Object>> albums = new ArrayList<>();
            for (Map<String, Object> it : music) {
                albums.add(m("albumID", it.get("itemId"), "title", it.get("title"), "artist", it.get("producer"), "release", "2016",
                        "albumImg", ((StubMedia) it.get("cover")).path(), "albumUrl", "/page?album=" + it.get("itemId"),
                        "music", Collections.singletonList(m("id", it.get("itemId"), "title", it.get("title"), "trackID", it.get("itemId")))));
            }
            material(x, albums, "t", "title", "r", "artist");
        }, "materialMusic", "materialMusic_recommend");

        seLogin((x, me) -> {
            ObjectNode req = x.json instanceof ObjectNode ? (ObjectNode) x.json : StubExchange.JSON.createObjectNode();
            boolean update = x.key.equals("update");
            String documentId = update ? req.path("documentId").asText("") : "";
            Post post = null;
            for (Post p : posts.values()) {
                if (documentId.equals(p.seDocumentId)) {
                    post = p;
                }
            }
            if (update && (post == null || post.author != me)) {
                seError(x, "NOT_EXIST_DOCUMENT", "No such document of yours.");
                return;
            }
            if (post == null) {
                post = newPost(me);
                // the app opens the new post's viewer by its document id: the two are one number
                documentId = String.valueOf(post.volumeNo);
                post.seDocumentId = documentId;
            }
            seDocuments.put(documentId, req);
            editorPost(post, req);
            post.modifyDate = System.currentTimeMillis();
            if (!update) {
                announce(x, post);
            }
            String temp = req.path("tempDocumentId").asText("");
            if (!temp.isEmpty()) {
                seTemps.computeIfAbsent(me.userId, k -> new LinkedHashMap<>()).remove(temp);
            }
            seOk(x, m("userNo", me.memberNo, "userId", me.userId, "documentId", documentId, "returnUrl", viewerUrl(x, post)));
        }, "write", "update");
        seLogin((x, me) -> {
            ObjectNode doc = seDocuments.get(x.param("documentId", ""));
            if (doc == null) {
                seError(x, "NOT_EXIST_DOCUMENT", "No such document.");
                return;
            }
            Map<String, Object> read = m("documentId", x.param("documentId"), "document", doc.path("document"), "publishMeta", doc.path("publishMeta"));
            if (doc.hasNonNull("contentsMeta")) {
                read.put("contentsMeta", doc.get("contentsMeta")); // a post written without one reads back without the key
            }
            seOk(x, read);
        }, "read");

        seLogin((x, me) -> {
            ObjectNode req = x.json instanceof ObjectNode ? ((ObjectNode) x.json).deepCopy() : StubExchange.JSON.createObjectNode();
            Map<String, ObjectNode> temps = seTemps.computeIfAbsent(me.userId, k -> new LinkedHashMap<>());
            String tempId = x.key.equals("temp_update") ? req.path("tempId").asText(next()) : next();
            String hash = StubMedia.md5(req.path("document").toString().getBytes(StandardCharsets.UTF_8));
            req.put("tempId", tempId).put("hash", hash).put("updatedAt", iso(System.currentTimeMillis()))
                    .put("title", documentTitle(req.path("document"), req.path("publishMeta")));
            temps.put(tempId, req);
            seOk(x, m("tempId", tempId, "hash", hash));
        }, "temp_write", "temp_update");
        seLogin((x, me) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (ObjectNode t : seTemps.getOrDefault(me.userId, Collections.emptyMap()).values()) {
                out.add(m("tempId", t.path("tempId").asText(), "title", t.path("title").asText(), "updatedAt", t.path("updatedAt").asText(),
                        "hash", t.path("hash").asText()));
            }
            seOk(x, m("list", out, "totalCount", out.size()));
        }, "temp_list");
        seLogin((x, me) -> {
            ObjectNode t = seTemps.getOrDefault(me.userId, Collections.emptyMap()).get(x.param("tempId", ""));
            if (t == null) {
                seError(x, "NOT_EXIST_TEMP", "No such saved draft.");
                return;
            }
            seOk(x, m("tempId", t.path("tempId").asText(), "hash", t.path("hash").asText(), "documentId", t.path("documentId").asText(""),
                    "document", t.path("document").isTextual() ? t.path("document").asText() : t.path("document").toString(),
                    "publishMeta", t.get("publishMeta") == null ? null : t.get("publishMeta").toString(),
                    "contentsMeta", t.get("contentsMeta") == null ? null : t.get("contentsMeta").toString()));
        }, "temp_read");
        seLogin((x, me) -> {
            Map<String, ObjectNode> temps = seTemps.getOrDefault(me.userId, new LinkedHashMap<>());
            int removed = 0;
            if (x.key.equals("temp_remove_all")) {
                removed = temps.size();
                temps.clear();
            } else {
                for (String id : list(x.param("tempIds"))) {
                    removed += temps.remove(id) != null ? 1 : 0;
                }
            }
            seOk(x, m("removed", removed));
        }, "temp_remove", "temp_remove_all");

        on(x -> {
            String target = x.param("url", "");
            Map<String, String> og = ogTags(target);
            boolean has = og.containsKey("title") || og.containsKey("image");
            int[] size = og.containsKey("image") ? imageSize(og.get("image")) : null;
            Map<String, Object> image = size != null ? m("url", og.get("image"), "width", size[0], "height", size[1]) : null;
            x.json(m("oglink", m("url", target, "hasOgTag", has, "isComplete", true, "summary", has ? m("title", og.get("title"),
                    "description", og.get("description"), "domain", host(target), "image", image, "video", og.get("video")) : null)));
        }, "oglink");
        on(x -> {
            String url = x.param("svcUrl", "");
            Map<String, String> og = ogTags(url);
            if (og.isEmpty()) {
                x.json(m("status", 10, "source", url));
                return;
            }
            x.json(m("status", 0, "source", url, "videoId", urlHash(url), "vendor", host(url), "title", og.getOrDefault("title", url),
                    "thumbnail", og.get("image"), "type", "video", "videoTemplate", "<iframe src=\"" + url + "\"></iframe>",
                    "videoTemplateSource", url, "width", 640, "height", 360));
        }, "videoLinkUpload");
    }

    // ---------------------------------------------------------------- editor sub-screens (editor part): movie and TV material search, TalkTalk accounts

    private final List<Map<String, Object>> movies = new ArrayList<>();
    private final List<Map<String, Object>> dramas = new ArrayList<>();

    private void registerEditorSubScreenRoutes() {
        on(x -> material(x, absolute(movies(), x.base()), "t", "titles", "c", "actors", "d", "directors"), "materialMovie", "materialMovie_recommend");
        on(x -> material(x, absolute(dramas(), x.base()), "t", "title", "c", "guest"), "materialBroadcasting", "materialBroadcasting_recommend");
        // card templates: the service's base templates, and the member's own (posts published with saveTemplate "true")
        on(x -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : baseTemplates()) {
                Map<String, Object> item = new LinkedHashMap<>(t);
                item.remove("document");
                list.add(absolute(item, x.base()));
            }
            seOk(x, m("list", list, "totalCount", list.size()));
        }, "base_template_list");
        on(x -> {
            for (Map<String, Object> t : baseTemplates()) {
                if (t.get("templateId").equals(x.param("templateId", ""))) {
                    seOk(x, m("templateId", t.get("templateId"), "document", t.get("document")));
                    return;
                }
            }
            seError(x, "NOT_EXIST_TEMPLATE", "No such template.");
        }, "base_template_read");
        seLogin((x, me) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Post p : posts.values()) {
                JsonNode req = p.seDocumentId == null ? null : seDocuments.get(p.seDocumentId);
                if (p.author == me && req != null && "true".equals(req.path("saveTemplate").asText())) {
                    list.add(m("templateId", p.seDocumentId, "title", p.title, "createdAt", iso(p.modifyDate)));
                }
            }
            seOk(x, m("list", list, "totalCount", list.size()));
        }, "template_list");
        seLogin((x, me) -> {
            ObjectNode req = seDocuments.get(x.param("templateId", ""));
            if (req == null || !"true".equals(req.path("saveTemplate").asText())) {
                seError(x, "NOT_EXIST_TEMPLATE", "No such template.");
                return;
            }
            JsonNode doc = req.path("document");
            seOk(x, m("templateId", x.param("templateId"), "document", doc.isTextual() ? StubExchange.JSON.readTree(doc.asText()) : doc));
        }, "template_read");
        seLogin((x, me) -> {
            String id = x.json == null ? x.param("templateId", "") : x.json.path("templateId").asText("");
            ObjectNode req = seDocuments.get(id);
            if (req != null) {
                req.put("saveTemplate", "false");
            }
            seOk(x, m("templateId", id, "removed", req != null));
        }, "template_delete");
    }

    private final List<Map<String, Object>> baseTemplates = new ArrayList<>();

    /** The service's card templates: a cover and a recipe card; a cover and a text card. */
    private List<Map<String, Object>> baseTemplates() {
        if (baseTemplates.isEmpty()) {
            String[][] seed = {{"Recipe", "#E65100", "My recipe", "ingredientCard"}, {"Diary", "#1565C0", "A day out", "textCard"}};
            for (int i = 0; i < seed.length; i++) {
                Map<String, Object> style = m("@ctype", "componentStyle");
                Map<String, Object> cover = m("@ctype", "coverCard", "layout", "bottomTitle", "background", m("@ctype", "background"),
                        "sectionTitle", m("@ctype", "sectionTitle", "title", seed[i][2], "componentStyle", style));
                Map<String, Object> second = "ingredientCard".equals(seed[i][3])
                        ? m("@ctype", "ingredientCard", "sectionTitle", m("@ctype", "sectionTitle", "title", "", "componentStyle", style),
                                "mainIngredient", m("@ctype", "ingredient", "ingredientItems", new ArrayList<>(), "componentStyle", style))
                        : m("@ctype", "textCard", "paragraph", m("@ctype", "paragraph", "value", "", "componentStyle", style));
                String thumb = store("template" + (i + 1) + ".png", "image/png", StubMedia.png(161, 205, 0xFFB74D - 0x303000 * i)).path();
                baseTemplates.add(m("templateId", "base" + (i + 1), "title", seed[i][0], "titleColor", seed[i][1], "documentTitle", seed[i][2],
                        "createdAt", iso(System.currentTimeMillis()), "androidThumbnailUrl", thumb,
                        "document", m("title", "", "publishDate", "", "theme", "card_default", "documentStyle", m("@ctype", "documentStyle"),
                                "cards", java.util.Arrays.asList(cover, second))));
            }
        }
        return baseTemplates;
    }

    /** The member's TalkTalk account, under the member's pen name. */
    private static List<Map<String, Object>> talktalkAccounts(Member me) {
        return Collections.singletonList(m("accountId", "w" + me.memberNo, "profileName", String.valueOf(me.profile.getOrDefault("penName", me.userId))));
    }

    /** A seeded film shelf: title, director, cast, release day. */
    private List<Map<String, Object>> movies() {
        String[][] seed = {{"Harbour Lights", "E. Lens", "F. Star, G. Moon", "20140305"}, {"The Long Tide", "H. Reel", "I. Cast", "20160921"},
                {"Night Market", "E. Lens", "J. Face", "20180611"}};
        for (int i = movies.size(); i < seed.length; i++) {
            String poster = store("movie" + (i + 1) + ".png", "image/png", StubMedia.png(100, 140, 0x283593 + 0x181008 * i)).path();
            movies.add(m("mcode", String.valueOf(100 + i), "gdid", "mv" + (100 + i), "makingYear", seed[i][3].substring(0, 4),
                    "destinationUrl", "/page?movie=" + (100 + i), "titles", m("korean", seed[i][0]), "nations", m(),
                    "imageUrls", m("thumbnail150", poster, "thumbnail250", poster, "posterOrg", poster),
                    "directors", m("director", people(seed[i][1])), "actors", m("actor", people(seed[i][2])),
                    "theaters", m("theater", Collections.singletonList(m("day", seed[i][3])))));
        }
        return movies;
    }

    private static List<Map<String, Object>> people(String names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String name : names.split(", ")) {
            out.add(m("name", name, "url", "/page?person=" + name.replace(" ", ""), "code", String.valueOf(Math.abs(name.hashCode()))));
        }
        return out;
    }

    /** A seeded TV guide: title, channel, producers, guests, year. */
    private List<Map<String, Object>> dramas() {
        String[][] seed = {{"Coast Kitchen", "Channel 7", "K. Maker", "L. Chef, M. Guest", "2017"}, {"Science at Noon", "Channel 9", "N. Lab", "O. Host", "2019"}};
        for (int i = dramas.size(); i < seed.length; i++) {
            String still = store("tv" + (i + 1) + ".png", "image/png", StubMedia.png(120, 90, 0x00695C + 0x101810 * i)).path();
            dramas.add(m("os", "tv" + (i + 1), "title", seed[i][0], "channel", seed[i][1], "year", seed[i][4], "keyword", seed[i][0],
                    "day", Collections.singletonList("MON"), "url", "/page?tv=" + (i + 1), "image", still,
                    "producer", java.util.Arrays.asList(seed[i][2].split(", ")), "guest", java.util.Arrays.asList(seed[i][3].split(", "))));
        }
        return dramas;
    }

    /** The catalogue with its server paths, at any depth, made absolute on this server. */
    @SuppressWarnings("unchecked")
    private static <T> T absolute(T v, String base) {
        if (v instanceof String && ((String) v).startsWith("/")) {
            return (T) (base + v);
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, e) -> out.put(k, absolute(e, base)));
            return (T) out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<Object>) v) {
                out.add(absolute(e, base));
            }
            return (T) out;
        }
        return v;
    }

    /** The editor's v2 API wants its access token (SE-Authorization, from editorToken) or the sign-in cookie; else 403, which the editor takes for an expired token. */
    private boolean v2Signed(StubExchange x) throws IOException {
        String token = x.header("SE-Authorization");
        if ((token != null && tokens.containsKey(token)) || me(x) != null) {
            return true;
        }
        x.send(403, "application/json", "{\"code\":\"INVALID_TOKEN\",\"codeName\":\"invalid\",\"message\":\"Sign in first.\"}"
                .getBytes(StandardCharsets.UTF_8));
        return false;
    }

    /**
     * A page of a material catalogue (the editor's topic search, the profile's book): without q all of it, else the items whose
     * fields, switched on by their flags (t=1 title, ...), hold q; count a page, start where it begins, next the parameters of
     * the following page.
     */
    private void material(StubExchange x, List<Map<String, Object>> catalogue, String... flagField) throws IOException {
        String q = x.param("q", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> item : catalogue) {
            boolean match = q.isEmpty();
            for (int i = 0; i < flagField.length; i += 2) {
                match |= "1".equals(x.param(flagField[i], "0")) && String.valueOf(item.get(flagField[i + 1])).toLowerCase(Locale.ROOT).contains(q);
            }
            if (match) {
                Map<String, Object> hit = new LinkedHashMap<>(item);
                hit.replaceAll((k, v) -> v instanceof String && ((String) v).startsWith("/") ? x.base() + v : v);
                hits.add(hit);
            }
        }
        int count = (int) Math.max(1, x.longParam("count", 40));
        int start = (int) Math.max(1, x.longParam("start", 1));
        List<Map<String, Object>> page = hits.subList(Math.min(hits.size(), start - 1), Math.min(hits.size(), start - 1 + count));
        Map<String, Object> next = null;
        if (start - 1 + count < hits.size()) {
            next = new LinkedHashMap<>();
            for (int i = 0; i < flagField.length; i += 2) {
                next.put(flagField[i], x.param(flagField[i], "0"));
            }
            next.put("start", String.valueOf(start + count));
        }
        seOk(x, m("total", hits.size(), "count", page.size(), "items", page, "next", next));
    }

    /** An editor document becomes a post: its title, its texts and images as one clip. */
    private void editorPost(Post post, JsonNode req) {
        JsonNode doc = req.path("document");
        if (doc.isTextual()) {
            doc = tree(doc.asText());
        }
        JsonNode meta = req.path("publishMeta").isTextual() ? tree(req.path("publishMeta").asText()) : req.path("publishMeta");
        post.title = documentTitle(doc, meta);
        post.metaData = meta;
        post.contents = doc;
        post.status = "PUBLISHED";
        post.templateType = "se3";
        post.tags.clear();
        for (JsonNode t : meta.path("tags")) {
            post.tags.add(t.asText());
        }
        StringBuilder html = new StringBuilder();
        post.images.clear();
        collect(doc, html, post.images);
        post.clips.clear();
        post.clips.add(m("clipNo", "1", "title", post.title, "html", html.toString(), "moreClipNo", null));
    }

    private static void collect(JsonNode n, StringBuilder html, List<String> images) {
        if (n.isObject()) {
            // an uploaded editor photo names its address by domain and path, with src cleared
            String src = n.path("path").asText("").isEmpty() ? n.path("src").asText(null) : n.path("domain").asText("") + n.path("path").asText();
            if (src != null && !src.isEmpty()) {
                images.add(src);
                html.append("<img src=\"").append(StubExchange.esc(src)).append("\">");
            }
            if (n.path("value").isTextual()) {
                html.append("<p>").append(StubExchange.esc(n.path("value").asText())).append("</p>");
            }
        }
        if (n.isContainerNode()) {
            n.forEach(c -> collect(c, html, images));
        }
    }

    private String documentTitle(JsonNode doc, JsonNode meta) {
        if (doc.isTextual()) {
            doc = tree(doc.asText());
        }
        if (meta != null && !meta.path("title").asText("").isEmpty()) {
            return meta.path("title").asText();
        }
        for (JsonNode c : doc.findParents("@ctype")) {
            if ("documentTitle".equals(c.path("@ctype").asText())) {
                if (c.path("title").isTextual()) {
                    return c.path("title").asText();
                }
                StringBuilder sb = new StringBuilder();
                c.findValues("value").forEach(v -> sb.append(v.isTextual() ? v.asText() : ""));
                return sb.toString();
            }
        }
        return doc.path("title").asText("");
    }

    /** The og: tags (and the title) of a web page, fetched; empty when it can't be read. */
    private static Map<String, String> ogTags(String url) {
        Map<String, String> og = new HashMap<>();
        try {
            // writing: a link typed without its scheme (the editors accept "host/path") is fetched over http
            HttpURLConnection c = (HttpURLConnection) new URL(url.contains("://") ? url : "http://" + url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() != 200) {
                return og;
            }
            String page;
            try (InputStream in = c.getInputStream()) {
                page = new String(StubExchange.readAll(in), StandardCharsets.UTF_8);
            }
            Matcher meta = Pattern.compile("<meta\\s+property=\"og:(\\w+)\"\\s+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(page);
            while (meta.find()) {
                og.putIfAbsent(meta.group(1), meta.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            Matcher title = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(page);
            if (!og.containsKey("title") && title.find()) {
                og.put("title", title.group(1));
            }
        } catch (IOException | RuntimeException ignored) {
            // unreachable pages have no tags
        }
        return og;
    }

    /** The width and height of the image at this address, fetched and read; 0 x 0 when it can't be read. */
    private static int[] imageSize(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            try (InputStream in = c.getInputStream()) {
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(in);
                if (img != null) {
                    return new int[] {img.getWidth(), img.getHeight()};
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // unreadable images have no size
        }
        return new int[2];
    }

    private static String host(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- stickers, notices, video-editor music, statistics

    private void registerOtherRoutes() {
        on(x -> {
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> p : stickerPacks.values()) {
                String pack = (String) p.get("pack");
                packs.add(m("pack", pack, "fileUrl", x.base() + "/stickers/" + pack + ".zip", "key", pack, "md5", p.get("md5"),
                        "packOrder", p.get("packOrder"), "defaultSupport", p.get("defaultSupport"), "isAnimated", p.get("isAnimated"),
                        "stickerType", p.get("stickerType"), "tabOnImageUrl", x.base() + "/stickers/" + pack + "/tab_on.png",
                        "tabOffImageUrl", x.base() + "/stickers/" + pack + "/tab_off.png"));
            }
            x.json(m("result", m("stickerPacks", packs, "unusedStickerPacks", new ArrayList<>(), "user", m("iconDisplayYn", true),
                    "resolution", x.param("resolution"), "serviceCode", x.param("serviceCode"))));
        }, "proxyStickerPackListByApp");
        on(x -> {
            String rest = x.path.substring("/stickers/".length());
            Map<String, Object> p = stickerPacks.get(rest.replaceAll("(\\.zip|/.*)$", ""));
            if (p == null) {
                x.send(404, "text/plain", new byte[0]);
            } else if (rest.endsWith(".zip")) {
                x.send(200, "application/zip", (byte[]) p.get("zip"));
            } else {
                x.send(200, "image/png", StubMedia.png(24, 24, rest.endsWith("tab_on.png") ? 0x43A047 : 0x9E9E9E));
            }
        }, "stickerzip");

        on(x -> {
            int appVer = (int) x.longParam("appVer", 0);
            latestAppVersion = Math.max(latestAppVersion, appVer);
            List<Map<String, Object>> out = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            for (Map<String, Object> n : notices) {
                out.add(m("seq", n.get("seq"), "type", n.get("type"), "title", n.get("title"), "content", n.get("content"), "body", n.get("content"),
                        "linkURL", x.base() + n.get("linkURL"), "required", n.get("required"), "updateVersion", 0,
                        "osVersion", "ALL", "closeOPT", 0, "appStoreYN", "N", "provide", x.param("app", ""),
                        "expsStartDate", today, "expsStartTime", "00:00", "expsEndDate", "2999-12-31", "expsEndTime", "23:59"));
            }
            // the app version: an update notice naming the newest version code any client has reported
            out.add(m("seq", 100000 + latestAppVersion, "type", 2, "title", "Update", "content", "Version " + latestAppVersion + " is the latest.",
                    "linkURL", "market://details?id=" + x.param("app", ""), "required", "N", "updateVersion", latestAppVersion,
                    "osVersion", "ALL", "closeOPT", 0, "appStoreYN", "N", "provide", x.param("app", ""),
                    "expsStartDate", today, "expsStartTime", "00:00", "expsEndDate", "2999-12-31", "expsEndTime", "23:59"));
            x.xml(StubExchange.el("notices", m("notice", out)));
        }, "list");

        on(x -> {
            String version = "music-" + music.size();
            x.json(Collections.singletonList(m("categoryId", "music", "categoryUniqueKey", version,
                    "resourceUrl", x.base() + "/prism/music", "fallbackUrl", x.base() + "/prism/music")));
        }, "categories");
        on(x -> {
            String service = x.header("X-prism-service");
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> it : music) {
                StubMedia f = (StubMedia) it.get("file");
                groups.computeIfAbsent((String) it.get("groupId"), g -> new ArrayList<>()).add(m("itemId", it.get("itemId"),
                        "groupId", it.get("groupId"), "version", it.get("version"), "title", it.get("title"), "producer", it.get("producer"),
                        "resourceUrl", f.url(x.base()), "previewUrl", ((StubMedia) it.get("preview")).url(x.base()), "checksum", StubMedia.md5(f.data),
                        "duration", it.get("duration"), "recommendFlag", false, "testFlag", false, "coverageCode", null,
                        "serviceList", service == null ? Collections.emptyList() : Collections.singletonList(service)));
            }
            List<Object> out = new ArrayList<>();
            groups.forEach((g, items) -> out.add(m("groupId", g, "items", items)));
            x.json(m("version", 1, "group", out));
        }, "prismMusic");

        // statistics and logs are only counted
        on(x -> {
            String kind = x.key;
            String k = kind.equals("m") ? "lcs" : kind.equals("cc") || kind.equals("nclicksurl") ? "nclicks" : kind;
            counts.merge("stats." + k, 1, Integer::sum);
            x.send(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        }, "nClicksUrl", "nclicks", "cc", "lcs", "lcsHost", "m", "ace", "nelo", "log");
        on(x -> x.json(counts), "stats");
    }

    // ---------------------------------------------------------------- server part: hosts the code names itself (keep, map images, sticker images, scrap forms, SNS link)

    /** Kept URLs of each member: url -> activityId. */
    private final Map<String, Map<String, String>> keeps = new HashMap<>();

    private void registerHostRoutes() {
        on(x -> {
            Member me = me(x);
            if (me == null) {
                x.json(m("success", false, "message", "NOT_LOGIN"));
                return;
            }
            Map<String, String> mine = keeps.computeIfAbsent(me.userId, k -> new LinkedHashMap<>());
            String activityId = null;
            if (x.key.equals("v1_app_keep_check")) {
                activityId = mine.get(x.param("key", ""));
            } else if (x.key.equals("v1_app_bookmark_create")) {
                activityId = mine.computeIfAbsent(x.param("url", ""), u -> next());
            } else {
                activityId = x.param("activityId", "");
                if (!mine.values().remove(activityId)) {
                    x.json(m("success", false, "message", "NOT_KEPT"));
                    return;
                }
            }
            x.json(m("success", true, "result", m("activityId", activityId)));
        }, "v1_app_keep_check", "v1_app_bookmark_create", "v1_app_keep_delete");
        pathKeys.put("/legacy/image", "staticmap");
        on(x -> {
            int scale = (int) Math.max(1, Math.min(2, x.longParam("scale", 1)));
            int w = (int) Math.max(1, Math.min(1024, x.longParam("w", 300))) * scale;
            int h = (int) Math.max(1, Math.min(1024, x.longParam("h", 200))) * scale;
            // As with googleStaticMap, no map is drawn. The PNG has the requested size, each side
            // capped at 1024 and multiplied by a scale of 1 or 2, and its colour comes from the
            // hash of the centre text. It is sent directly rather than stored.
            x.send(200, "image/png", StubMedia.png(w, h, x.param("center", "").hashCode() & 0x7F7F7F | 0x408040));
        }, "staticmap");
        on(x -> {
            String[] seg = x.path.split("/");
            String file = seg[seg.length - 1].replaceFirst("^original_", "");
            Map<String, Object> pack = stickerPacks.get(seg[seg.length - (seg[seg.length - 2].equals("original") ? 3 : 2)]);
            if (pack != null) {
                try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream((byte[]) pack.get("zip")))) {
                    for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                        if (e.getName().equals(file)) {
                            x.send(200, "image/png", StubExchange.readAll(zip));
                            return;
                        }
                    }
                }
            }
            x.send(404, "text/plain", new byte[0]);
        }, "stickerimage");
        on(x -> {
            String back = x.param(new String[] {"returnURL", "returnUrl"});
            String source = x.param(new String[] {"sourceUrl", "source_url"});
            x.html("Scrap", null, "<h1>" + StubExchange.esc(x.param("title", "")) + "</h1><p>" + StubExchange.esc(source == null ? "" : source)
                    + "</p><a href=\"" + StubExchange.esc(back == null ? "" : back) + "\">Scrap</a>");
        }, "OpenScrapForm", "CafeScrapView");
        on(x -> {
            // linking the signed-in member's account to an SNS account: "Link" records it as the member's SNS of that type
            String type = x.param("type", "").trim().toLowerCase(Locale.ROOT);
            String back = x.param("svcurl", "");
            String join = back.contains("?") ? "&" : "?";
            Member me = me(x);
            if (me != null && "Y".equals(x.param("link"))) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> sns = (List<Map<String, Object>>) me.profile.get("snsList");
                int snsType = Math.max(0, java.util.Arrays.asList("", "blog", "tvcast", "cafe", "instagram", "facebook").indexOf(type));
                sns.removeIf(it -> type.equals(it.get("editorSnsTypeMessage")));
                sns.add(m("editorSnsType", snsType, "editorSnsTypeMessage", type, "url", "", "appPlaceholder", ""));
                x.redirect(back + join + "snsresult=success");
                return;
            }
            String cancel = x.param("closeurl", back + join + "snsresult=cancel");
            x.html("Link " + type, null, me == null ? "<p>Sign in first.</p><a href=\"" + StubExchange.esc(cancel) + "\">Close</a>"
                    : "<h1>Link " + StubExchange.esc(type) + "</h1><a href=\"" + StubExchange.esc(x.path + "?" + x.ex.getRequestURI().getRawQuery() + "&link=Y")
                    + "\">Link</a> <a href=\"" + StubExchange.esc(cancel) + "\">Cancel</a>");
        }, "idLink");
    }

    // ---------------------------------------------------------------- web pages

    /** A page of the site: a post's clip (volumeNo, clipNo) or a list of posts that match the request. */
    private void page(StubExchange x) throws IOException {
        Post post = posts.get(x.longParam("volumeNo", -1));
        if (post != null && x.path.equals(commentPath)) {
            comments(x, post);
            return;
        }
        if (post != null) {
            String clipNo = x.param("clipNo", "");
            StringBuilder body = new StringBuilder();
            String image = post.images.isEmpty() ? null : absolute(x, post.images.get(0));
            if (clipNo.equals(String.valueOf(post.clips.size() + 1))) {
                body.append("<h1>").append(StubExchange.esc(post.title)).append("</h1><p>by ")
                        .append(StubExchange.esc(String.valueOf(post.author.profile.get("penName")))).append("</p><p>Likes: ")
                        .append(likes.getOrDefault(post.volumeNo + "_" + post.author.memberNo, Collections.emptySet()).size()).append("</p>");
            } else {
                for (Map<String, Object> c : post.clips) {
                    if (clipNo.isEmpty() || clipNo.equals(c.get("clipNo"))) {
                        body.append("<section id=\"clip").append(StubExchange.esc(String.valueOf(c.get("clipNo")))).append("\"><h2>")
                                .append(StubExchange.esc((String) c.get("title"))).append("</h2>").append(c.get("html")).append("</section>");
                    }
                }
            }
            x.html(post.title, image, body.toString());
            return;
        }
        String keyword = x.param("keyword", "query", "searchKeyword", "q");
        String tag = x.param("tag");
        String memberNo = x.param("memberNo");
        String seriesNo = x.param("seriesNo");
        StringBuilder body = new StringBuilder("<h1>").append(StubExchange.esc(x.path)).append("</h1><ul>");
        for (Post p : posts.values()) {
            boolean match = "PUBLISHED".equals(p.status)
                    && (keyword == null || (p.title + " " + p.tags + " " + p.author.profile.get("penName")).toLowerCase(Locale.ROOT)
                    .contains(keyword.toLowerCase(Locale.ROOT)))
                    && (tag == null || p.tags.contains(tag))
                    && (memberNo == null || memberNo.equals(String.valueOf(p.author.memberNo)) || memberNo.equals(p.author.userId))
                    && (seriesNo == null || seriesNo.equals(String.valueOf(p.seriesNo)));
            if (match) {
                body.append("<li><a href=\"").append(StubExchange.esc(viewerUrl(x, p))).append("\">").append(StubExchange.esc(p.title))
                        .append("</a> ").append(StubExchange.esc(String.valueOf(p.author.profile.get("penName")))).append("</li>");
            }
        }
        body.append("</ul>");
        Member me = me(x);
        if (me != null && x.path.toLowerCase(Locale.ROOT).contains("noti")) {
            body.append("<ol>");
            me.notifications.forEach(n -> body.append("<li><a href=\"").append(StubExchange.esc((String) n.get("link"))).append("\">")
                    .append(StubExchange.esc((String) n.get("message"))).append("</a></li>"));
            body.append("</ol>");
        }
        x.html(keyword != null ? "Search: " + keyword : tag != null ? "#" + tag : x.path, null, body.toString());
    }

    /** The comments of a post: a signed-in member's POST (contents, and an imageUrl from the comment image upload) adds one. */
    private void comments(StubExchange x, Post post) throws IOException {
        Member me = me(x);
        String text = x.param("contents", "");
        if ("POST".equals(x.method) && me != null && !text.trim().isEmpty()) {
            post.comments.add(m("author", me.profile.get("penName"), "contents", text, "imageUrl", x.param("imageUrl")));
            if (post.author != me) {
                notify(post.author, "COMMENT", me.profile.get("penName") + " commented on " + post.title, x.base() + commentPath + "?volumeNo=" + post.volumeNo);
            }
        }
        StringBuilder body = new StringBuilder("<h1>").append(StubExchange.esc(post.title)).append("</h1><ul>");
        for (Map<String, Object> c : post.comments) {
            body.append("<li><b>").append(StubExchange.esc(String.valueOf(c.get("author")))).append("</b> ")
                    .append(StubExchange.esc((String) c.get("contents")));
            if (c.get("imageUrl") != null) {
                body.append("<img src=\"").append(StubExchange.esc((String) c.get("imageUrl"))).append("\">");
            }
            body.append("</li>");
        }
        body.append("</ul>");
        // the page tells the app its count through the app's own page protocol
        body.append("<script>location.href=\"").append(appName).append(":/").append(commentCountPath).append("?count=")
                .append(post.comments.size()).append("\";</script>");
        if (me != null) {
            body.append("<form method=\"post\"><input name=\"contents\"><input type=\"submit\" value=\"Comment\"></form>");
        }
        x.html("Comments: " + post.title, null, body.toString());
    }
}
