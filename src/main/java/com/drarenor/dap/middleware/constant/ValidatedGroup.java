/*
 * Empty nested marker interfaces used only as type tokens; since they have no members, each is
 * told apart only by its name, such as INSERT or UPDATE.
 */
package com.drarenor.dap.middleware.constant;

public interface ValidatedGroup {

    interface INSERT {
    }

    interface UPDATE {
    }

    interface DELETE {
    }

    interface FIND {
    }

    interface FIND_1 {
    }

    interface LIST {
    }

    interface SEARCH {
    }

    interface EXISTS {
    }

    interface CHECK {
    }

    interface IMPORT {
    }

    interface EXPORT {
    }

    interface OTHER {
    }

    interface OTHER_1 {
    }

    interface OTHER_2 {
    }

    interface OTHER_3 {
    }

    interface OTHER_4 {
    }

    interface OTHER_5 {
    }
}
