package unnamed;

/**
 * A document's layout settings (measurement sheet, quotation, request for quote): page header and
 * footer (HTML), whether prices are printed, the logo (Base64 image text), and the email's
 * header and body.
 */
public class LayoutData {

    private String header;
    private String footer;
    private boolean printPrice;
    private String logoPath;
    private String emailHeader;
    private String emailBody;

    /** A first layout: the given header and logo, nothing else. */
    public LayoutData(String header, String logoPath) {
        this(header, "", false, logoPath, "", "");
    }

    public LayoutData(String header, String footer, boolean printPrice, String logoPath,
                      String emailHeader, String emailBody) {
        this.header = header;
        this.footer = footer;
        this.printPrice = printPrice;
        this.logoPath = logoPath == null ? "" : logoPath;
        this.emailHeader = emailHeader;
        this.emailBody = emailBody;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public boolean isPrintPrice() {
        return printPrice;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getEmailHeader() {
        return emailHeader;
    }

    public String getEmailBody() {
        return emailBody;
    }
}
