package dorvaza.o3.browser.impl;

import dorvaza.o3.schema.Metadata;
import dorvaza.wt.grid.remote.GridSession;

import java.rmi.RemoteException;

/**
 * interface định nghĩa các mã lệnh và mặt nạ sự kiện kiểu interger cho session của lưới phân tích
 */
public interface BrowserSession extends GridSession
{
    /**
     * Command codes are sent to BrowserSessionImpl.executeCommand; they must not clash with
     * GridSession codes, which go to the superclass.
     */
    int DRILL_UP = 501;
    int DRILL_TOP = 502;
    int TOP_QUERY = 503;
    int INITIAL_VIEW = 504;
    int INITIAL_QUERY = 505;
    int DRILL_TO = 506;
    int DRILL_TO_MULTIPLE = 507;
    int SET_TWO_MEASURES = 508;
    int RUN_QUERY = 509;
    int SET_AUTO_CALC = 510;

    /**
     * Bits are ORed into one mask per reply, so each needs its own bit.
     */
    int RULE_CHANGED_MASK     = 0x1000; // qui tắc thay đổi
    int RULE_ACTIVE_MASK      = 0x2000; // qui tắc được kích hoạt
    int SHOW_RULE_EXCEPTIONS_MASK = 0x4000; // hiển thị ngoại lệ của qui tắc
    int STATE_CHANGED_MASK    = 0x8000;

    /**
     * đọc metadata
     */
    public Metadata getMetadata() throws RemoteException;
}
