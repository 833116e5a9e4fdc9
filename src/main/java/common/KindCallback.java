package common;

import app.ixrovia.ui.GradeEntriesFragment;
import compat.CallbackHolder;

/**
 * Action mode of the grade list: the same Delete as CallbackHolder, for kind 1 (a grade).
 */
public class KindCallback extends CallbackHolder {

    public KindCallback(GradeEntriesFragment target) {
        super(target, 1);
    }
}
