package com.zk.base.email;

import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's mail service: instead of sending, it writes each mail into a new
 * folder under the setting system.mail.outbox: mail.txt (from, to, subject, content) and a copy of
 * each attachment under its name.
 */
@Component
public class MimeMailService {

    @Autowired
    private MailSender mailSender;

    /**
     * Parameters in the order the attendance module passes them: from (null = the default sender),
     * to, content, subject, attachments by file name; the last one is always null there and is not
     * used.
     */
    public void sendTextHtmlMail(String from, String[] to, String content, String subject,
            Map<String, File> attachments, Object unused) {
        try {
            Path outbox = Paths.get(PropertiesUtil.getValue("system.mail.outbox"));
            Files.createDirectories(outbox);
            Path folder = Files.createTempDirectory(outbox,
                    new SimpleDateFormat("yyyyMMdd-HHmmss-").format(new Date()));
            String text = "From: " + (from == null ? mailSender.getDefaultFromEmail() : from) + "\n"
                    + "To: " + (to == null ? "" : String.join("; ", Arrays.asList(to))) + "\n"
                    + "Subject: " + subject + "\n\n" + content + "\n";
            Files.write(folder.resolve("mail.txt"), text.getBytes(StandardCharsets.UTF_8));
            if (attachments != null) {
                for (Map.Entry<String, File> attachment : attachments.entrySet()) {
                    Files.copy(attachment.getValue().toPath(),
                            folder.resolve(new File(attachment.getKey()).getName()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the mail to the outbox", e);
        }
    }
}
