package com.allevo.roundtable.android.modelbean;

/**
 * One agenda entry; agendaContent is HTML.
 */
public class AgendaBean {

    private String agendaTime;
    private String agendaContent;

    public String getAgendaTime() {
        return agendaTime;
    }

    public void setAgendaTime(String agendaTime) {
        this.agendaTime = agendaTime;
    }

    public String getAgendaContent() {
        return agendaContent;
    }

    public void setAgendaContent(String agendaContent) {
        this.agendaContent = agendaContent;
    }
}
