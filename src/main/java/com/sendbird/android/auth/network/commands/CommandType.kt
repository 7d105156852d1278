package com.sendbird.android.auth.network.commands

/**
 * The four-letter type that starts every command on the socket.
 */
enum class CommandType {
    ADMM,
    AEDI,
    BRDM,
    DELM,
    DLVR,
    ENTR,
    EXIT,
    FEDI,
    FILE,
    MCNT,
    MEDI,
    MESG,
    MRCT,
    MTHD,
    PEDI,
    READ,
    SYEV,
    VOTE
}
