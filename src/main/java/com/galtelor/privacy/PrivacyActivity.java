/*
 * Shows a privacy-policy dialog on the first launch and hands control to the Unity player activity
 * once the user agrees. A boolean in the private "base" preferences decides the path: while it is
 * missing or true, the policy HTML is loaded into a WebView inside a non-cancelable AlertDialog;
 * otherwise the Unity activity starts at once. Agreeing stores false and starts Unity, while
 * refusing ends the process without storing anything, so the dialog returns on the next launch.
 * Links inside the policy are handed to outside apps instead of loading in the dialog.
 */
package com.galtelor.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Entry activity that gates the Unity activity behind a one-time policy acceptance; it never shows
 * content of its own apart from the dialog.
 */
public class PrivacyActivity extends Activity
{
    /**
     * Holds the value read from preferences in onCreate; it is only read there, so it carries no
     * state between other calls.
     */
    Boolean firstStart = false;

    /**
     * Chooses between the consent dialog and a direct Unity start. Each path ends in either
     * startUnity, which finishes this activity, or a killed process.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before anything is added to the window, since window
        // features cannot be requested once content exists.
        super.onCreate(savedInstanceState);

        // MODE_PRIVATE keeps the "base" file readable only by this app. The same Editor later
        // writes the flag back to this file, so both sides must use the same file name and key.
        SharedPreferences preferences = getSharedPreferences("base",
                MODE_PRIVATE);
        // The default of true makes a fresh install, or cleared app data, count as a first start.
        // For example, with no stored key the dialog is shown, and after "agree" stores false the
        // dialog is skipped.
        firstStart = preferences.getBoolean("isFirstStart", true);
        if (firstStart)
        {
            // The WebView is built in code and never attached to a layout; the dialog becomes its
            // parent through setView below.
            WebView webView = new WebView(this);
            // Policy page as inline HTML, so no network access is needed to show it. Any link
            // inside it is routed through the WebViewClient set up below.
            String html = "<h1>隐私政策</h1>\n" +
                    "<div>更新日期：<strong>2025/1/9</strong></div>\n" +
                    "<div>生效日期：<strong>2025/1/9</strong></div>\n" +
                    "<h2>导言</h2>\n" +
                    "<p>\n" +
                    "<i>杂音均衡器</i> 是一款由 <i>示例工作室</i> （以下简称“我们”）提供的产品。\n" +
                    "                                             您在使用我们的服务时，我们可能会收集和使用您的相关信息。我们希望通过本《隐私政策》向您说明，在使用我们的服务时，我们如何收集、使用、储存和分享这些信息，以及我们为您提供的访问、更新、控制和保护这些信息的方式。\n" +
                    "                                             本《隐私政策》与您所使用的 <i>杂音均衡器</i> 服务息息相关，希望您仔细阅读，在需要时，按照本《隐私政策》的指引，作出您认为适当的选择。本《隐私政策》中涉及的相关技术词汇，我们尽量以简明扼要的表述，并提供进一步说明的链接，以便您的理解。\n" +
                    "                                             " +
                    "</p>\n" +
                    "                                             <p><strong>您使用或继续使用我们的服务，即意味着同意我们按照本《隐私政策》收集、使用、储存和分享您的相关信息。</strong></p>\n" +
                    "                                             <p>如对本《隐私政策》或相关事宜有任何问题，请通过 <strong>privacy@studio.example</strong> 与我们联系。</p>\n" +
                    "                                             <h2>1. 我们收集的信息</h2>\n" +
                    "                                             <p>我们或我们的第三方合作伙伴提供服务时，可能会收集、储存和使用下列与您有关的信息。如果您不提供相关信息，可能无法注册成为我们的用户或无法享受我们提供的某些服务，或者无法达到相关服务拟达到的效果。</p>\n" +
                    "                                             <ul>\n" +
                    "                                             <li><strong>个人信息</strong>，您在注册账户或使用我们的服务时，向我们提供的相关个人信息，例如电话号码、电子邮件等。</li>\n" +
                    "                                             <li><strong>日志信息</strong>，指您使用我们的服务时，系统可能通过cookies、标识符及相关技术收集的信息，包括您的<strong>设备信息</strong>、<strong>浏览信息</strong>、<strong>点击信息</strong>，并将该等信息储存为日志信息，为您提供个性化的用户体验、保障服务安全。您可以通过浏览器设置拒绝或管理cookie、标识符或相关技术的使用。</li>\n" +
                    "                                             <li><strong>位置信息</strong>，指您开启设备定位功能并使用我们基于位置提供的相关服务时，收集的有关您位置的信息，包括：<ul><li>您通过具有定位功能的移动设备使用我们的服务时，通过GPS或WiFi等方式收集的您的地理位置信息；</li><li>您可以通过关闭定位功能，停止对您的地理位置信息的收集。</li></ul></li>\n" +
                    "<li><strong>SDK名称：（TapADN广告组件、Kotlin协程支持库）</strong>获取的信息：Android ID</li>\n" +
                    "<li><strong>SDK名称：（unity3d引擎）</strong>获取的信息：Android ID、设备传感器信息</li>\n" +
                    "</ul>\n" +
                    "<p>我们接入的第三方SDK：</p>\n" +
                    "<ul>\n" +
                    "<li>TapSDK<dl>\n" +
                    "<dt>名称：</dt><dd>TapSDK</dd>\n" +
                    "<dt>公司名称：</dt><dd>易玩（上海）网络科技有限公司</dd>\n" +
                    "                                             <dt>收集个人信息类型：</dt><dd>网络状态、WiFi 信息、设备版本、系统版本、设备型号、操作系统等</dd>\n" +
                    "                                             <dt>使用目的：</dt><dd>TapTap 登录、合规认证、正版验证等</dd>\n" +
                    "<dt>隐私政策链接：</dt><dd><a href=\"https://developer.taptap.cn/docs/sdk/start/agreement\">隐私政策链接</a></dd>\n" +
                    "                                             </dl></li>\n" +
                    "                                             </ul>\n" +
                    "                                             <h2>2. 信息的存储</h2>\n" +
                    "                                             <strong>2.1 信息存储的方式和期限</strong>\n" +
                    "                                             <ul>\n" +
                    "                                             <li>我们会通过安全的方式存储您的信息，包括本地存储（例如利用APP进行数据缓存）、数据库和服务器日志。</li>\n" +
                    "                                             <li>一般情况下，我们只会在为实现服务目的所必需的时间内或法律法规规定的条件下存储您的个人信息。</li>\n" +
                    "                                             </ul>\n" +
                    "                                             <strong>2.2 信息存储的地域</strong>\n" +
                    "                                             <ul>\n" +
                    "                                             <li>我们会按照法律法规规定，将境内收集的用户个人信息存储于中国境内。</li>\n" +
                    "                                             <li>目前我们不会跨境传输或存储您的个人信息。将来如需跨境传输或存储的，我们会向您告知信息出境的目的、接收方、安全保证措施和安全风险，并征得您的同意。</li>\n" +
                    "                                             </ul>\n" +
                    "                                             <strong>2.3 产品或服务停止运营时的通知</strong>\n" +
                    "                                             <ul>\n" +
                    "                                             <li>当我们的产品或服务发生停止运营的情况时，我们将以推送通知、公告等形式通知您，并在合理期限内删除您的个人信息或进行匿名化处理，法律法规另有规定的除外。</li>\n" +
                    "                                             </ul>\n" +
                    "                                             <h2>3. 信息安全</h2>\n" +
                    "                                             <p>\n" +
                    "                                             我们使用各种安全技术和程序，以防信息的丢失、不当使用、未经授权阅览或披露。例如，在某些服务中，我们将利用加密技术（例如SSL）来保护您提供的个人信息。但请您理解，由于技术的限制以及可能存在的各种恶意手段，在互联网行业，即便竭尽所能加强安全措施，也不可能始终保证信息百分之百的安全。您需要了解，您接入我们的服务所用的系统和通讯网络，有可能因我们可控范围外的因素而出现问题。\n" +
                    "                                             </p>\n" +
                    "                                             <h2>4. 我们如何使用信息</h2>\n" +
                    "                                             <p>我们可能将在向您提供服务的过程之中所收集的信息用作下列用途：</p>\n" +
                    "                                             <ul>\n" +
                    "                                             <li>向您提供服务；</li>\n" +
                    "                                             <li>在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保我们向您提供的产品和服务的安全性；</li>\n" +
                    "                                             <li>帮助我们设计新服务，改善我们现有服务；</li>\n" +
                    "                                             <li>使我们更加了解您如何接入和使用我们的服务，从而针对性地回应您的个性化需求，例如语言设定、位置设定、个性化的帮助服务和指示，或对您和其他用户作出其他方面的回应；</li>\n" +
                    "                                             <li>向您提供与您更加相关的广告以替代普遍投放的广告；</li>\n" +
                    "                                             <li>评估我们服务中的广告和其他促销及推广活动的效果，并加以改善；</li>\n" +
                    "                                             <li>软件认证或管理软件升级；</li>\n" +
                    "                                             <li>让您参与有关我们产品和服务的调查。</li>\n" +
                    "                                             </ul>\n" +
                    "                                             <h2>5. 信息共享</h2>\n" +
                    "                                             <p>\n" +
                    "                                             目前，我们不会主动共享或转让您的个人信息至第三方，如存在其他共享或转让您的个人信息或您需要我们将您的个人信息共享或转让至第三方情形时，我们会直接或确认第三方征得您对上述行为的明示同意。\n" +
                    "                                             </p>\n" +
                    "                                             <p>\n" +
                    "                                             为了投放广告，评估、优化广告投放效果等目的，我们需要向广告主及其代理商等第三方合作伙伴共享您的部分数据，要求其严格遵守我们关于数据隐私保护的措施与要求，包括但不限于根据数据保护协议、承诺书及相关数据处理政策进行处理，避免识别出个人身份，保障隐私安全。\n" +
                    "                                             </p>\n" +
                    "                                             <p>\n" +
                    "                                             我们不会向合作伙伴分享可用于识别您个人身份的信息（例如您的姓名或电子邮件地址），除非您明确授权。\n" +
                    "                                             </p>\n" +
                    "                                             <p>\n" +
                    "                                             我们不会对外公开披露所收集的个人信息，如必须公开披露时，我们会向您告知此次公开披露的目的、披露信息的类型及可能涉及的敏感信息，并征得您的明示同意。\n" +
                    "                                             </p>\n" +
                    "                                             <p>\n" +
                    "                                             随着我们业务的持续发展，我们有可能进行合并、收购、资产转让等交易，我们将告知您相关情形，按照法律法规及不低于本《隐私政策》所要求的标准继续保护或要求新的控制者继续保护您的个人信息。\n" +
                    "                                             </p>\n" +
                    "                                             <p>\n" +
                    "                                             另外，根据相关法律法规及国家标准，以下情形中，我们可能会共享、转让、公开披露个人信息无需事先征得您的授权同意：\n" +
                    "                                             </p>\n" +
                    "                                             <ul>\n" +
                    "                                             <li>与国家安全、国防安全直接相关的；</li>\n" +
                    "                                             <li>与公共安全、公共卫生、重大公共利益直接相关的；</li>\n" +
                    "                                             <li>犯罪侦查、起诉、审判和判决执行等直接相关的；</li>\n" +
                    "                                             <li>出于维护个人信息主体或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；</li>\n" +
                    "                                             <li>个人信息主体自行向社会公众公开个人信息的；</li>\n" +
                    "                                             <li>从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道。</li>\n" +
                    "                                             </ul>\n" +
                    "                                             <h2>6. 您的权利</h2>\n" +
                    "                                             <p>\n" +
                    "                                             在您使用我们的服务期间，我们可能会视产品具体情况为您提供相应的操作设置，以便您可以查询、删除、更正或撤回您的相关个人信息，您可参考相应的具体指引进行操作。此外，我们还设置了投诉举报渠道，您的意见将会得到及时的处理。如果您无法通过上述途径和方式行使您的个人信息主体权利，您可以通过本《隐私政策》中提供的联系方式提出您的请求，我们会按照法律法规的规定予以反馈。\n" +
                    "                                             </p>\n" +
                    "                                             <p>当您决定不再使用我们的产品或服务时，可以申请注销账户。注销账户后，除法律法规另有规定外，我们将删除或匿名化处理您的个人信息。</p>\n" +
                    "                                             <h2>7. 变更</h2>\n" +
                    "                                             <p>\n" +
                    "                                             我们可能适时修订本《隐私政策》的条款。当变更发生时，我们会在版本更新时向您提示新的《隐私政策》，并向您说明生效日期。请您仔细阅读变更后的《隐私政策》内容，<strong>若您继续使用我们的服务，即表示您同意我们按照更新后的《隐私政策》处理您的个人信息。</strong>\n" +
                    "                                             </p>\n" +
                    "                                             <h2>8. 未成年人保护</h2>\n" +
                    "                                             <p>\n" +
                    "                                             我们鼓励父母或监护人指导未满十八岁的未成年人使用我们的服务。我们建议未成年人鼓励他们的父母或监护人阅读本《隐私政策》，并建议未成年人在提交的个人信息之前寻求父母或监护人的同意和指导。\n" +
                    "                                             </p>\n" +
                    "" +
                    "<a href=\"https://privacy.studio.example/policy\">隐私政策链接</a>\n";

            // The HTML is passed with an explicit UTF-8 charset in the MIME type so the Chinese
            // text is decoded correctly.
            webView.loadData(html, "text/html; charset=utf-8", "utf-8");
            // Installs the link handler before the dialog is shown, so a tap can never load a link
            // inside the dialog itself.
            setupWebViewInAlertDialog(webView);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("隐私政策");
            builder.setView(webView);
            // Blocks the back key and outside taps from closing the dialog, so the user must press
            // one of the two buttons to leave it.
            builder.setCancelable(false);
            // Refusal path: nothing is written to preferences, so the flag stays true and the same
            // dialog appears on the next launch.
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // Ends the whole app process rather than just finishing the activity, so no
                    // other component keeps running after a refusal.
                    Process.killProcess(Process.myPid());
                }
            });
            // Acceptance path: persists the choice first, then moves on to Unity.
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    //保存数据，启动 Unity
                    SharedPreferences.Editor editor = preferences.edit();
                    // Writing false here is what makes later launches take the direct branch in
                    // onCreate.
                    editor.putBoolean("isFirstStart", false);
                    // commit writes synchronously, so the flag is on disk before startUnity
                    // finishes this activity. An early process end after that point still keeps
                    // the acceptance.
                    editor.commit();
                    startUnity();
                }
            });
            // The dialog is created and shown only on the first-start path; onCreate then returns
            // and the activity waits for a button press.
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else
        {
            // The policy was already accepted, so the activity forwards straight to Unity without
            // showing any UI.
            startUnity();
        }
    }

    /**
     * Shared by both the acceptance button and the direct path.
     */
    protected void startUnity()
    {
        // Starts UnityPlayerActivity explicitly by class, so it must be declared in the app
        // manifest.
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // Finishing removes this activity from the back stack, so pressing back in Unity does not
        // return to the consent screen.
        finish();
    }

    /**
     * Makes every link followed in the policy WebView open in another app instead of inside the
     * dialog.
     */
    private void setupWebViewInAlertDialog(WebView webView) {
        // The anonymous WebViewClient below needs the activity to call startActivity. Inside that
        // class, this would refer to the client, so the activity is captured in a local variable
        // first.
        PrivacyActivity activity = this;
        // 创建一个 WebViewClient 来处理 WebView 的导航
        webView.setWebViewClient(new WebViewClient() {
            // Receives each navigation the page starts, such as a tapped anchor.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用 Intent.ACTION_VIEW 打开超链接
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // ACTION_VIEW with the raw URL lets the system choose a handler, typically a
                // browser for http or https links.
                activity.startActivity(intent);
                // Returning true stops the WebView from loading the URL itself, so the policy page
                // stays visible behind the dialog buttons.
                return true; // 返回 true 表示事件已被处理
            }
        });
    }
}
