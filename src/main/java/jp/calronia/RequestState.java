package jp.calronia;

/**
 * 通信状態.
 * 
 */
public enum RequestState {
    /** 通信待ち. */
    Waiting,

    /** 通信中. */
    Connecting,

    /** 読み込み済み. */
    Received,

    /** 読み込み失敗. */
    Failed
}
