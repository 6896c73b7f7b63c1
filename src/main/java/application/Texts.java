/*
 * Supplies user-facing texts in English or Swedish by looking up a position in one of two parallel
 * string arrays. setLang points the shared current field at one array, and get then reads from
 * that array by index, so the same index must mean the same message in both languages. setLang has
 * to run before the first get, because current starts out null and get would then throw a
 * NullPointerException.
 */
package application;

/**
 * Holds the program texts in English and Swedish
 * 
 *
 */
public class Texts {
	/**
	 * English texts, addressed purely by position. Adding, removing or reordering an entry shifts
	 * every later index, so the Swedish array and all callers of get must change in step.
	 */
	String[] english = {
			"Start a new game",
			"Quit game",
			"Statistics",
			"Settings",
			"Help and about",
			"I've had emough",
			"Error reading setup file ",
			"Click Play button to start a new game",
			"You are a winner!",
			"You lose this game!",
			"You're pathetic!",
			"OK - well done!",
			"Sorry - try again!",
			"Hmm - another loss, I'm afraid. Quit?",
			"Confirmation",
			"Closing program",
			"Wanna save the game?",
			"Yes",
			"No",
			"Cancel",
			"Loading saved game...",
			"Cannot read saved game file!",
			"Not a legal move!",
			"Bank pile has been emptied now!",
			"If no moves - click bank pile",
			"New game started",
			"Game settings",
			"Language:",
			"  Show column help markers",
			"  Auto remove card suits",
			"Allowed bank flips:",
			"Sound effects",
			"  Activate",
			"Card decks",
			"Background",
			"Choose a card deck",
			"Cardbacks",
			"Choose cardbacks",
			"Choose background",
			"Click image to select",
			"Close",
			"When boredom is pressing...",
			"",
			"Help",
			"Scoring",
			"Last score:",
			"High score:",
			"In a row",
			"Winning streak:",
			"Losing streak:",
			"Present:",
			"Totals",
			"Wins:",
			"Losses:",
			"Win ratio:",
			"Trend",
			"Reset",
			" - new record!",
			"Reset puzzle",
			"Backward",
			"Mark position",
			"Return to mark",
			"Forward",
			"To last position",
			"Cards left:",
			"Score:",
			"Time:",
			"Game nr: ",
			"Want to discard your lousy record?",
			"Flips left:",
			"Go buy a lottery ticket!",
			"What incredible luck!!!",
			"Not exactly fast, are we?",
			"Nice going!",
			"That was soo good!",
			"Sheer luck!!!",
			"Get a life!!!",
			"Not too bad!",
			"Piece of cake!",
			"Why don't you quit now!",
			"Sorry, but you're a loser!",
			"That was really lousy!",
			"Consider this as time lost!",
			"Hmmm, you know the rules?",
			"You're a joke!",
			"Bad luck, maybe?",
			"Get a life!",
			"My grandma plays better!",
			"It's not that easy!",
			"You'd better quit now!",
			"Your record sucks!",
			"Aren't you ashamed?",
			"Nothing to brag about!",
			"Click to remove cards",
			"Flip cards to bank",
			"Saved game loaded",
			"",
			"No moves!",
			""
	};
	
	/**
	 * Swedish texts, matched to the English array entry by entry: index 2 is "Statistics" there
	 * and "Statistik" here. A missing or extra entry would make get return the wrong message for
	 * every later index in one language only.
	 */
	String[] swedish = {
			"Starta ett nytt spel",
			"Avsluta spelet",
			"Statistik",
			"Inställningar",
			"Hjälp och Om",
			"Jag har fått nog",
			"Fel vid inläsning av config-filen ",
			"Klicka på Spela-knappen för att starta ett nytt spel",
			"Du är en vinnare!",
			"Det här spelet förlorar du!",
			"Du är patetisk!",
			"OK - bra gjort!",
			"Sorry - försök igen!",
			"Hmm - en ny förlust är jag rädd. Avsluta?",
			"Bekräftelse",
			"Avslutar programmet",
			"Vill du spara spelet?",
			"Ja",
			"Nej",
			"Avbryt",
			"Laddar sparat spel...",
			"Kan inte läsa in sparat spel!",
			"Felaktigt drag!",
			"Banken är tömd nu!",
			"Om inget drag - klicka på bank-högen",
			"Nytt spel startat",
			"Spelet",
			"Språk:",
			"  Visa kolumn-hjälp-markeringar",
			"  Auto-borttag av sviter",
			"Max bank-vändningar:",
			"Ljudeffekter",
			"  Aktivera",
			"Spelkort",
			"Bakgrund",
			"Välj en kortlek",
			"Baksidor",
			"Välj baksida",
			"Välj bakgrund",
			"Klicka på bilden för att välja",
			"Stäng",
			"När tristessen trycker på...",
			"",
			"Hjälp",
			"Poäng",
			"Senaste:",
			"Högsta:",
			"I rad",
			"Vinster:",
			"Förluster:",
			"Senast:",
			"Totalt",
			"Vinster:",
			"Förluster:",
			"Vinstandel:",
			"Trend",
			"Nollställ",
			" - rekord!",
			"Återställ pusslet",
			"Bakåt",
			"Markera läge",
			"Åter markerat läge",
			"Framåt",
			"Åter sista läge",
			"Kort kvar:",
			"Poäng:",
			"Tid:",
			"Spel nr: ",
			"Vill du rensa din usla historia?",
			"I banken:",
			"Köp en lott!",
			"Snacka om tur!!!",
			"Du är inte snabb, direkt",
			"Snyggt jobbat!",
			"Det där var såå bra!",
			"Ren tur!!!",
			"Skaffa ett liv!!!",
			"Inte så dåligt!",
			"Lätt som en plätt!",
			"Varför inte lägga av nu?",
			"Sorry, men du är en loser!",
			"Det där var riktigt uselt!",
			"Se det här som förlorad tid!",
			"Hmmm, kan du reglerna?",
			"Du är ett skämt!",
			"Ren otur, kanske?",
			"Skaffa ett liv!",
			"Min mormor spelar bättre!",
			"Inte så lätt - tydligen!",
			"Varför inte lägga av nu?",
			"Ditt rekord suger!",
			"Borde du inte skämmas?",
			"Inget att skryta om!",
			"Klicka för att ta bort kort",
			"Vänd tillbaka korten",
			"Sparat spel inläst",
			"",
			"Inget drag!",
			""
	};
	
    /**
     * References one of the two arrays rather than a copy, so switching language is a single
     * reassignment. It stays null until setLang is called.
     */
    String[] current;
    
	/**
	 * Set selected language
	 * 
	 * @param lang Selected language (0 english, other swedish)
	 */
	public void setLang(int lang) {
    	// Only 0 selects English; any other value, including negative numbers, falls through to
    	// Swedish. For example, setLang(1) and setLang(-1) both choose Swedish.
    	if(lang == 0) current = english;
    	else current = swedish;
    }
    
    /**
     * Get text at specified index
     * 
     * @param index Index of the text
     * @return The text as a String
     */
    public String get(int index) {
    	// Reads straight from whichever array setLang last chose, with no bounds check. An index
    	// outside the array throws ArrayIndexOutOfBoundsException, and a call before setLang
    	// throws NullPointerException. For example, after setLang(0), get(17) returns "Yes".
    	return current[index];     	
    }

}
