/*
 * Registers the consultant app's routes. Most paths open an activity by class, while record
 * preview, record edit and e-sign return run callbacks that forward the whole request. Nine paths,
 * from the root to the workbench, open the main activity with identical arguments. Any difference
 * between them is therefore left to that activity.
 */
package com.open.qskit.router;

import com.valneno.consultant.app.JDRouterService;
import com.valneno.consultant.column.publish.video.JDColumnPubVideoActivity;
import com.valneno.consultant.main.main.JDMainActivity;
import com.valneno.consultant.record.edit.JDConsultProcessRecordActivity;
import com.valneno.consultant.record.visitors.JDProcessRecordVisitorsSearchActivity;
import com.valneno.consultant.setting.JDSettingAboutActivity;

public final class QSRouterMapping_jdxl {

    public static final void map() {
        // The trailing boolean and int take the same forms as QSRouter's login flag and ANIM_*
        // constants.
        QSRouters.INSTANCE.map("/visit_record/visit-list/search", JDProcessRecordVisitorsSearchActivity.class, null, true, 0);
        QSRouters.INSTANCE.map("/artificial/record/:id/preview", new QSMethodInvoker() {
            @Override
            public void invoke(QSRouterRequest r) {
                JDConsultProcessRecordActivity.Companion.startRecord(r);
            }
        }, null, true, 0);
        // Preview and edit use identical callbacks, so the starter can tell them apart only from
        // the request it receives.
        QSRouters.INSTANCE.map("/artificial/record/:id/edit", new QSMethodInvoker() {
            @Override
            public void invoke(QSRouterRequest r) {
                JDConsultProcessRecordActivity.Companion.startRecord(r);
            }
        }, null, true, 0);
        QSRouters.INSTANCE.map("/esignBack", new QSMethodInvoker() {
           @Override
           public void invoke(QSRouterRequest r) {
              JDRouterService.esignBack(r);
           }
        }, null, false, 0);
        QSRouters.INSTANCE.map("/columns/publish/video", JDColumnPubVideoActivity.class, null, false, 0);
        // Mapped both with and without the :resourceId segment, so either form of the path reaches
        // the same screen.
        QSRouters.INSTANCE.map("/columns/publish/video/:resourceId", JDColumnPubVideoActivity.class, null, false, 0);
        QSRouters.INSTANCE.map("/landings/experts_users_about", JDSettingAboutActivity.class, null, false, 0);
        // This and the next eight routes end in 2, the value of QSRouter.ANIM_FADE, where the
        // earlier routes use 0.
        QSRouters.INSTANCE.map("/", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/reservation/schedule", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/reservation/proprietarySchedule", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/counseling/record", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/artificial/ask", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/reservation/message", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/conversation_users", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/personal-center/center", JDMainActivity.class, null, false, 2);
        QSRouters.INSTANCE.map("/workbench", JDMainActivity.class, null, false, 2);
    }
}
