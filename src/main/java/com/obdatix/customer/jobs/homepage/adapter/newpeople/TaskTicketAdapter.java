/*
 * Puts the tickets first and the task entities after them in one list. count adds both sizes, and
 * each hook answers for a ticket itself or shifts the index back by the ticket count and asks the
 * base. Tickets have no picture and no jump entity.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.adapter.HomeSectionAdapter;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.customer.jobs.job.entity.JumpResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The new user's tickets (name and amount), then the task entries; a tap on a task opens it.
 */
public class TaskTicketAdapter extends HomeSectionAdapter {

    private final List<NewPeopleRedPackageEntity.TicketDetail> tickets;

    public TaskTicketAdapter(Activity activity, List<NewPeopleRedPackageEntity.TicketDetail> tickets, JumpResource task, TrackPositionIdEntity track) {
        // task must not be null; its resources become the base's items.
        super("新人任务", task.resources, 1, track);
        // A null ticket list counts as empty, so count and the index checks need no null test.
        this.tickets = tickets == null ? new ArrayList<>() : tickets;
    }

    @Override
    protected int count() {
        // E.g. 2 tickets and 3 tasks give 5 rows, and row 3 maps to task index 1.
        return tickets.size() + items.size();
    }

    @Override
    protected String text(int index) {
        if (index < tickets.size()) {
            NewPeopleRedPackageEntity.TicketDetail ticket = tickets.get(index);
            return ticket.ticketName + "  ¥" + ticket.money;
        }
        return super.text(index - tickets.size());
    }

    @Override
    protected String image(int index) {
        return index < tickets.size() ? null : super.image(index - tickets.size());
    }

    @Override
    protected JumpEntity entity(int index) {
        return index < tickets.size() ? null : super.entity(index - tickets.size());
    }
}
