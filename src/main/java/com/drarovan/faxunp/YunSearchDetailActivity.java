/*
 * Shows the detail of one search result. onCreate reads the result type, id and three text lines
 * from the launching intent, then shows the texts and a progress dialog. It asks NetworkAgent for
 * the matching detail, passing the handler. The handler closes the dialog, then either renders the
 * parsed HTML in the WebView on a success code or shows a toast on a failure code, for each of
 * five types. An id of -1 skips the request and the dialog.
 */
package com.drarovan.faxunp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.faxunp.R;
import com.example.faxunp.data.MessageData;
import com.example.faxunp.data.YunDetailData;
import com.example.faxunp.network.NetworkAgent;
import com.example.faxunp.view.MyProgressDialog;
import com.drarovan.sliderUi.StaticData;

/**
 * 查询详情内容
 */
public class YunSearchDetailActivity extends Activity{

    private LayoutInflater inflater;
    private RelativeLayout titlebgcontent;
    private Button backbtn;
    private TextView titleT;
    private RelativeLayout content;

    private TextView title,info1,info2;
    private WebView wv;

    /**
     * Result type 0 to 4, parsed from the intent's searchtype string. It selects both the header
     * text and the detail API.
     */
    private int stype;
    /**
     * Id of the record to load; -1 means nothing is requested.
     */
    private int id;

    private YunDetailData detailData;

    /**
     * Shown while a request is pending and dismissed by the handler on any message it receives.
     */
    private MyProgressDialog myProgressDialog;

    /*******************************************  handler  *****************************************/
    private final Handler handler = new Handler(){
        // Each type has its own success and failure code, checked in its own if/else pair, so one
        // message matches at most one branch. The response text is read from the message's data
        // bundle under the key response.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(myProgressDialog.isShowing()){
                myProgressDialog.dismiss();
            }
            // Reset before parsing. On a failure code it stays a new, unfilled object.
            detailData = new YunDetailData();
            String response = msg.getData().getString("response");
            //法律法规详情
            if(msg.what == MessageData.GET_LAWRULEDETAIL_SUCCESS){
                detailData = YunDetailData.parseDataFromResponse(response);
                // The detail HTML arrives escaped. Only the &amp;lt; and &amp;gt; forms are turned
                // back into angle brackets before the WebView renders it as UTF-8 HTML.
                String content = detailData.detail.replace("&amp;lt;","<").replace("&amp;gt;",">");
                // With a null base URL, the string itself is rendered as UTF-8 HTML.
                wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }else if(msg.what == MessageData.GET_LAWRULEDETAIL_FAIL){
                Toast.makeText(YunSearchDetailActivity.this,"加载失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
            }

            //法律案例详情
            if(msg.what == MessageData.GET_LAWCASEDETAIL_SUCCESS){
                detailData = YunDetailData.parseDataFromResponse(response);
                // Same unescaping and rendering as the law-rule branch above.
                String content = detailData.detail.replace("&amp;lt;","<").replace("&amp;gt;",">");
                wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }else if(msg.what == MessageData.GET_LAWCASEDETAIL_FAIL){
                Toast.makeText(YunSearchDetailActivity.this,"加载失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
            }

            //法律知识详情
            if(msg.what == MessageData.GET_LAWKNOWLEDGEDETAIL_SUCCESS){
                detailData = YunDetailData.parseDataFromResponse(response);
                String content = detailData.detail.replace("&amp;lt;","<").replace("&amp;gt;",">");
                wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }else if(msg.what == MessageData.GET_LAWKNOWLEDGEDETAIL_FAIL){
                Toast.makeText(YunSearchDetailActivity.this,"加载失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
            }

            //合同范本详情
            if(msg.what == MessageData.GET_LAWCONTRACTDETAIL_SUCCESS){
                detailData = YunDetailData.parseDataFromResponse(response);
                String content = detailData.detail.replace("&amp;lt;","<").replace("&amp;gt;",">");
                wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }else if(msg.what == MessageData.GET_LAWCONTRACTDETAIL_FAIL){
                Toast.makeText(YunSearchDetailActivity.this,"加载失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
            }

            //文书范本详情
            if(msg.what == MessageData.GET_LAWNOTEDETAIL_SUCCESS){
                detailData = YunDetailData.parseDataFromResponse(response);
                String content = detailData.detail.replace("&amp;lt;","<").replace("&amp;gt;",">");
                wv.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }else if(msg.what == MessageData.GET_LAWNOTEDETAIL_FAIL){
                Toast.makeText(YunSearchDetailActivity.this,"加载失败，请稍候重试！~",Toast.LENGTH_SHORT).show();
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yun_detail);

        // Created before any request so the handler always has a dialog to check and dismiss.
        myProgressDialog = new MyProgressDialog(this);

        // The views must exist before the intent texts below are written into them.
        initUI();

        //接受相关的参数
        stype = Integer.parseInt(getIntent().getExtras().getString("searchtype"));
        // getInt returns 0 when the id extra is absent, so only an explicit -1 skips loading.
        // searchtype, parsed above, must be a decimal string or Integer.parseInt throws
        // NumberFormatException.
        id = getIntent().getExtras().getInt("id");
        String titleString = getIntent().getExtras().getString("title");
        String info1String = getIntent().getExtras().getString("info1");
        String info2String = getIntent().getExtras().getString("info2");

        // With id -1 the screen keeps its layout texts and makes no request.
        if(id != -1){
            // A stype outside 0 to 4 sets no header and sends no request, though the texts below
            // are still filled in.
            if(stype == 0){

                titleT.setText("法律法规详情");
                NetworkAgent.getInstance(this).getLawRuleDetailAPI(String.valueOf(id),handler);
            }else if(stype == 1){
                titleT.setText("法律案例详情");
                NetworkAgent.getInstance(this).getLawCaseDetailAPI(String.valueOf(id),handler);
            }else if(stype == 2){
                titleT.setText("法律知识详情");
                NetworkAgent.getInstance(this).getLawKnowledgeDetailAPI(String.valueOf(id),handler);
            }else if(stype == 3){
                titleT.setText("合同范本详情");
                NetworkAgent.getInstance(this).getLawContractDetailAPI(String.valueOf(id),handler);
            }else if(stype == 4){
                titleT.setText("文书范本详情");
                NetworkAgent.getInstance(this).getLawNoteDetailAPI(String.valueOf(id),handler);
            }

            title.setText(titleString);
            info1.setText(info1String);
            info2.setText(info2String);

            // Shown once the request has been issued. The handler dismisses it when a result
            // message arrives.
            myProgressDialog.showWithMessage("正在加载数据，请稍候！~");

        }
    }

    /**
     *  基本配置
     */
    private void initUI(){

        // Inflates the shared title bar into the detailtitlecontent container, then sets the
        // container height to 66 design units times StaticData.nowscale.
        inflater = LayoutInflater.from(this);

        titlebgcontent = (RelativeLayout) inflater.inflate(R.layout.base_sytle_title,null);
        content = (RelativeLayout) findViewById(R.id.detailtitlecontent);
        titleT = (TextView)titlebgcontent.findViewById(R.id.titleTxt);
        backbtn = (Button)titlebgcontent.findViewById(R.id.backbtn);

        content.addView(titlebgcontent);
        ViewGroup.LayoutParams lpbg = content.getLayoutParams();
        // For example, nowscale 1.5 gives a 99-pixel title bar.
        lpbg.height = (int) (66 * StaticData.nowscale);
        content.setLayoutParams(lpbg);

        //设置返回按钮
        ButtonScale(backbtn, 60, 45);

        // The back button is scaled to 60 high by 45 wide design units before its listener is
        // attached.
        backbtn.setOnClickListener(new backclick());

        title = (TextView)findViewById(R.id.title);
        info1 = (TextView)findViewById(R.id.info1);
        info2 = (TextView)findViewById(R.id.info2);

        //配置网页
        wv = (WebView)findViewById(R.id.yunsearchdetailcontent);
        wv.getSettings().setJavaScriptEnabled(false); //禁止JS

        // Zoom support plus the built-in controls let the reader zoom the rendered detail.
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.requestFocus();

    }


    /**
     * 返回
     */
    public class backclick implements View.OnClickListener{

        /**
         * Finishing the activity returns to whichever screen started it.
         */
        @Override
        public void onClick(View v) {

            finish();
        }
    }

    /**************************函数**************************/
    /**
     * 缩放Button  ==  height / width
     * @param bt
     * @param h
     * @param w
     */
    private void ButtonScale(Button bt,float h,float w){

        // h sets the height and w the width, each multiplied by StaticData.nowscale and truncated.
        // For example, nowscale 1.5 with 60 and 45 gives 90 by 67.
        ViewGroup.LayoutParams lp= bt.getLayoutParams();
        lp.height = (int)(StaticData.nowscale * h);
        lp.width = (int)(StaticData.nowscale * w);

        bt.setLayoutParams(lp);
    }

}
