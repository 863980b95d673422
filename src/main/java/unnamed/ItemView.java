package unnamed;

class ItemView
{
   /** The state an item view reads (Setting's ViewState is the HIDE/SHOW enum of the same name). */
   record ViewState(ParseFlags info, boolean enabled, int count, Details details) {}

   private final ViewState data;
   final OwnerView       owner;
   public final RootNode state;
   
   public ParseFlags getInfo() {
      return data.info;
   }
   
   public boolean isEnabled() {
       return data.enabled;
   }

   ItemView(final OwnerView parent, final ViewState d, final RootNode s) {
      owner = parent;
      data = d;
      state = s;
   }
   
   public int getCount() {
      return data.count;
   }

   public Details getDetails() {
      return data.details;
   }

   
}
